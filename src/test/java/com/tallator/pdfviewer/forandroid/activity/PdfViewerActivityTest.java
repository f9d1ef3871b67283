package com.tallator.pdfviewer.forandroid.activity;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.FilesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    @Test
    public void showsAllPages() throws Exception {
        device(true);
        File file = pdf("Download/book.pdf", 4, true);
        PdfEntity entity = FilesUtils.getPdfByName(app(), "book");
        Intent intent = new Intent(app(), PdfViewerActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file)).putExtra("SEND_FILE_PDF", entity);
        PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rcv_pages);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals(4, pages.getAdapter().getItemCount());
        System.out.println("first visible " + ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() + " children " + pages.getChildCount() + " h " + pages.getChildAt(0).getHeight());
    }
}
