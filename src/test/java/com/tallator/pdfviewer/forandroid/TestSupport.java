/*
 * Helpers shared by Robolectric tests. device prepares the app process, and pdf writes real
 * documents with PDFBox into external storage. observe and waitFor let a test watch LiveData and
 * pump the main looper until Room's background work has posted its results. The helpers keep no
 * state of their own; what they touch lives in the Robolectric application or in library statics.
 */
package com.tallator.pdfviewer.forandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.tallator.pdfviewer.forandroid.stubs.MediaStoreProvider;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared set-up: the MediaStore stand-in, the storage permission, PDFs made on the fly, waiting. */
public class TestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the MediaStore stand-in and, when asked, grants the storage permission. Resets
     * what an earlier test left in statics: FileProvider's cache of roots (that test's storage) and
     * ButterKnife's click debouncer, which stays off when its re-enabling post was never run.
     */
    public static void device(boolean granted) throws ReflectiveOperationException {
        // Reflection is needed because sCache is private; if the name does not match the library
        // in use, getDeclaredField throws NoSuchFieldException, which device declares.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so it is shared by every debounced listener in the process, not just
        // one dialog's.
        enabled.setBoolean(null, true);
        // Registered under MediaStore's authority, so the app's MediaStore queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A test that passes false can call grant later to reach the permission-callback path.
        if (granted) {
            grant();
        }
    }

    public static void grant() {
        // Both read and write are granted through the application's shadow, so checks for either
        // one pass.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The texts of one view id in each row that the list shows, in order. */
    public static List<String> rows(RecyclerView list, int textId) {
        // Only attached children are read, which are the rows laid out on screen rather than every
        // adapter item; each row must hold a TextView with the given id.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Writes a PDF of the given pages ("Page 1" ...) under external storage. With outline, each
     * page gets a top-level "Chapter N" entry and the last one a nested "Section N.1".
     */
    public static File pdf(String relativePath, int pages, boolean outline) throws Exception {
        // PDFBox needs its resources initialised before fonts are used.
        PDFBoxResourceLoader.init(app());
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Creates missing parent folders; the result is not checked, because a folder that already
        // exists is fine.
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            PDDocumentOutline root = new PDDocumentOutline();
            // parent starts at the root and moves to the second-to-last item, so the last item
            // nests under it.
            PDOutlineNode parent = root;
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // The offset is in points from the page's lower-left corner.
                    content.newLineAtOffset(72, 700);
                    content.showText("Page " + i);
                    content.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                // With 3 pages the titles are Chapter 1, Chapter 2 and Section 2.1. With 1 page
                // the only item is Chapter 1, because pages > 1 rules out the section title.
                item.setTitle(i == pages && pages > 1 ? "Section " + (i - 1) + ".1" : "Chapter " + i);
                PDPageFitDestination destination = new PDPageFitDestination();
                // Each item points at its own page object, which the viewer's findDestinationPage
                // maps back to a page index.
                destination.setPage(page);
                item.setDestination(destination);
                parent.addLast(item);
                // For 3 pages this branch runs at i = 2, so Chapter 2 becomes the parent and
                // Section 2.1 is added under it.
                if (i == pages - 1) {
                    parent = item;
                }
            }
            // The tree is built either way but attached only when asked. Without it the document
            // has no outline, and the viewer lists no bookmarks.
            if (outline) {
                document.getDocumentCatalog().setDocumentOutline(root);
            }
            // Saving happens inside the try, so the document is closed after writing; a file
            // already at the path is overwritten.
            document.save(file);
        }
        return file;
    }

    /** Observes a LiveData for the rest of the test; the reference holds its latest value. */
    public static <T> AtomicReference<T> observe(LiveData<T> liveData) {
        AtomicReference<T> latest = new AtomicReference<>();
        // Must be registered on the main thread, which in Robolectric is the test thread; the
        // reference holds null until the first delivery.
        liveData.observeForever(latest::set);
        return latest;
    }

    /**
     * Size is fixed at 100 bytes; favorite and recent are expected as 0 or 1, matching the
     * columns' meaning.
     */
    public static PdfEntity entity(String path, String name, long date, int favorite, int recent) {
        PdfEntity entity = new PdfEntity();
        entity.setPath(path);
        entity.setName(name);
        entity.setSize(100);
        entity.setDate(date);
        entity.setFavorite(favorite);
        entity.setRecent(recent);
        return entity;
    }

    /** Runs the main looper until the condition holds (Room and LiveData post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idling the looper plus a 25 ms sleep, about five seconds in all,
        // which gives background executors time to finish and post back.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A final check after the loop fails the test with "timed out" if the condition never
        // held.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
