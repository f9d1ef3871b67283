/*
 * Opens PDFs in the viewer screen the ways the app receives them: from a row of the main list,
 * from a file URI with the entity as an extra, and from another app's content URI. Each test
 * checks what the viewer shows and does, such as its title, page count, rendered pixels, jumps
 * through the go-to-page and bookmark dialogs, and the favorite toggle. The storage permission is
 * granted before every test. Results that arrive asynchronously, such as list rows, scroll
 * positions and repository rows, are polled with waitFor.
 */
package com.tallator.pdfviewer.forandroid.activity;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.dialog.DialogBookmark;
import com.tallator.pdfviewer.forandroid.dialog.DialogGoToPage;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.stubs.MediaStoreProvider;
import com.tallator.pdfviewer.forandroid.utils.FilesUtils;
import com.tallator.pdfviewer.forandroid.viewmodel.FavoriteViewModel;
import com.tallator.pdfviewer.forandroid.viewmodel.RecentViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    @Before
    public void setUp() throws Exception {
        device(true);
    }

    /** Opens the file as a list row does: its URI, and the entity as the extra. */
    private PdfViewerActivity open(String relativePath, int pages, boolean outline) throws Exception {
        // The file is written first so the lookup by name can find it. The name is the file name
        // with ".pdf" removed, as the list shows it.
        File file = pdf(relativePath, pages, outline);
        PdfEntity entity = FilesUtils.getPdfByName(app(), file.getName().replace(".pdf", ""));
        Intent intent = new Intent(app(), PdfViewerActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.fromFile(file)).putExtra("SEND_FILE_PDF", entity);
        // The activity is built from the prepared intent, so it reads the URI and the
        // "SEND_FILE_PDF" extra on create.
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
    }

    private static int firstPage(PdfViewerActivity activity) {
        RecyclerView pages = activity.findViewById(R.id.rcv_pages);
        // Positions are zero-based, so page 4 is position 3. The result is the first page that is
        // at least partly on screen.
        return ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, which the dark-pixel count below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowOpensAllPagesAndRecordsTheFileAsRecent() throws Exception {
        File file = pdf("Download/book.pdf", 4, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcv_list_pdf);
        waitFor(() -> list.getChildCount() == 1);
        // Clicking the only row records the viewer intent on the main activity instead of
        // launching it, and the test builds the viewer from that same intent.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        assertEquals("book", viewer.getTitle().toString());
        RecyclerView pages = viewer.findViewById(R.id.rcv_pages);
        // The adapter holds one item for each of the four pages, even though only the pages laid
        // out become children.
        assertEquals(4, pages.getAdapter().getItemCount());
        waitFor(() -> pages.getChildCount() > 0);
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // A pixel counts as dark when its red channel is below 100. More than 50 such pixels on
        // the first page shows that its text was drawn and the page was not left blank.
        int dark = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                dark += Color.red(page.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("the page's text is drawn", dark > 50);

        // Opening the file also marks it recent. The check matches by path because the recent list
        // may hold other rows.
        AtomicReference<List<PdfEntity>> recent = observe(new RecentViewModel(app()).getPdfLiveData());
        waitFor(() -> recent.get() != null && recent.get().stream().anyMatch(e -> e.getPath().equals(file.getPath())));
    }

    @Test
    public void aContentUriFromAnotherAppOpensAndIsFoundByName() throws Exception {
        File file = pdf("Download/shared.pdf", 2, false);
        // The authority must match the provider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(app(), "com.tallator.pdfviewer.forandroid.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").setClass(app(), PdfViewerActivity.class);
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // With a content URI, the title still comes from the file name without ".pdf".
        assertEquals("shared", viewer.getTitle().toString());
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.rcv_pages)).getAdapter().getItemCount());

        // A MediaStore that gives no cursor finds no entity, and the pages still show.
        Robolectric.setupContentProvider(NoCursorMediaStore.class, MediaStore.AUTHORITY);
        // setupContentProvider registers the stub under MediaStore's authority, so this second
        // build of the same intent resolves its lookup through the stub.
        viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.rcv_pages)).getAdapter().getItemCount());
    }

    /**
     * Extends the test MediaStore stub and overrides only query, so every MediaStore lookup gets a
     * null cursor.
     */
    public static class NoCursorMediaStore extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }
    }

    @Test
    public void goToPageScrollsAndEmptyOrNonIntInputKeepsTheDialog() throws Exception {
        PdfViewerActivity viewer = open("Download/long.pdf", 5, false);
        shadowOf(viewer).clickMenuItem(R.id.action_go_to_page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogGoToPage);
        // "99999999999" is above the int maximum of 2147483647, so it fails like the empty string.
        // Both give the please_enter_page toast and leave the dialog open.
        for (String typed : new String[]{"", "99999999999"}) {
            ((EditText) dialog.findViewById(R.id.edtPage)).setText(typed);
            dialog.findViewById(R.id.tv_ok).performClick();
            assertEquals(viewer.getString(R.string.please_enter_page), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // Lets pending main-thread work run before the next entry is typed.
            shadowOf(Looper.getMainLooper()).idle();
        }

        ((EditText) dialog.findViewById(R.id.edtPage)).setText("4");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // Entering 4 closes the dialog and scrolls so that page 4, at position 3, is the first one
        // visible.
        waitFor(() -> firstPage(viewer) == 3);
    }

    @Test
    public void bookmarksListTheOutlineAndATapScrollsThere() throws Exception {
        PdfViewerActivity viewer = open("Download/chapters.pdf", 4, true);
        shadowOf(viewer).clickMenuItem(R.id.action_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogBookmark);
        RecyclerView list = dialog.findViewById(R.id.lv_bookmark);
        waitFor(() -> list.getChildCount() == 4);
        // The outline written by pdf(..., true) gives four entries, three chapters and a nested
        // section, each shown with its one-based page number.
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2", "Chapter 3", "Section 3.1"), rows(list, R.id.tvNameBM));
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "Page 4"), rows(list, R.id.tvPageBM));

        // The third row is "Chapter 3" on page 3.
        View row = list.getChildAt(2);
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, go through the list's touch
        // dispatch the way a real tap would. The point is 5 pixels in from the row's left edge and
        // halfway down the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(dialog.isShowing());
        // The tap closes the dialog and scrolls to page 3, which is position 2.
        waitFor(() -> firstPage(viewer) == 2);
    }

    @Test
    public void aPdfWithoutOutlineShowsNoBookmark() throws Exception {
        PdfViewerActivity viewer = open("Download/plain.pdf", 2, false);
        shadowOf(viewer).clickMenuItem(R.id.action_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_bookmark).getVisibility());
        // Without an outline, the empty message shows and the list is INVISIBLE rather than GONE,
        // so it keeps its layout space.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.lv_bookmark).getVisibility());
    }

    @Test
    public void favoriteListsTheFileAndChecksTheItem() throws Exception {
        PdfViewerActivity viewer = open("Download/liked.pdf", 1, false);
        Menu menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        // onPrepareOptionsMenu is polled until it returns true with the item unchecked, so the
        // file's stored favorite state has loaded before the click.
        waitFor(() -> viewer.onPrepareOptionsMenu(menu) && !menu.findItem(R.id.action_favorite).isChecked());
        shadowOf(viewer).clickMenuItem(R.id.action_favorite);

        AtomicReference<List<PdfEntity>> favorites = observe(new FavoriteViewModel(app()).getPdfLiveData());
        waitFor(() -> favorites.get() != null && favorites.get().stream().anyMatch(e -> e.getName().equals("liked")));
        // The item is checked only once the stored row reports favorite, so this waits for the
        // change to reach the menu.
        waitFor(() -> viewer.onPrepareOptionsMenu(menu) && menu.findItem(R.id.action_favorite).isChecked());
    }
}
