/*
 * The start: runs the app's launcher, MainActivity, on the host that this machine has (Robolectric),
 * with the MediaStore stand-in registered and PDFs on its storage: those of the folder given as
 * -Dpdf.dir, or two made here. It prints what the main screen lists, then opens the first row in
 * the viewer and prints its title and page count.
 */
package com.tallator.pdfviewer.forandroid;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.activity.MainActivity;
import com.tallator.pdfviewer.forandroid.activity.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        device(true);
        String dir = System.getProperty("pdf.dir");
        // listFiles gives null when pdf.dir is unset or not a folder. The filter is case-sensitive
        // and looks only at the folder's top level, so only names ending in lowercase .pdf are
        // taken.
        File[] given = dir == null ? null : new File(dir).listFiles((d, name) -> name.endsWith(".pdf"));
        // A null or empty result falls back to the two generated PDFs below, so a missing or empty
        // folder still leaves files to list.
        if (given != null && given.length > 0) {
            File download = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            download.mkdirs();
            for (File file : given) {
                // COPY_ATTRIBUTES keeps the source's modification time, so the date the provider
                // derives from lastModified matches the source. Without REPLACE_EXISTING, a file
                // already in Download makes the copy throw.
                Files.copy(file.toPath(), new File(download, file.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
        } else {
            pdf("Download/Quarterly report.pdf", 3, true);
            pdf("Documents/notes.pdf", 1, false);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcv_list_pdf);
        // Rows are read from the RecyclerView's laid-out children, so the run needs either rows or
        // the visible empty-state view before going on.
        waitFor(() -> list.getChildCount() > 0 || main.findViewById(R.id.tv_no_files).getVisibility() == View.VISIBLE);
        System.out.println("Main screen (" + main.getTitle() + "), tab All:");
        if (list.getChildCount() == 0) {
            System.out.println("  " + ((TextView) main.findViewById(R.id.tv_no_files)).getText());
            return;
        }
        // getChildCount counts only the rows laid out, not every adapter item, so a long list may
        // print only in part.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name_file)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_date)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_size)).getText());
        }
        list.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching it, so the viewer is built
        // here from that Intent to stand for the tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        RecyclerView pages = viewer.findViewById(R.id.rcv_pages);
        System.out.println("Tapped the first row: the viewer shows \"" + viewer.getTitle() + "\", " + pages.getAdapter().getItemCount() + " page(s)");
    }
}
