/*
 * Tests the overflow menu of a row on the main list against two real files whose modified times
 * put notes first and report second. setUp waits until the list shows both rows and the observed
 * repository holds both, so every test starts from the same state. choose opens a row's popup,
 * finds the popup's ListView in the newest window and clicks the item with the wanted id. The
 * tests then check the file on storage, the visible rows, the stored rows, and the dialogs and
 * toasts that each action gives.
 */
package com.tallator.pdfviewer.forandroid.adapter;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.activity.MainActivity;
import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The menu of a row of the main screen's list: delete, details, rename, share. */
@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {
    private MainActivity activity;
    private RecyclerView list;
    private File report;
    private File notes;
    /**
     * A live view of every stored row, kept current by its observer so that storedHas can read it
     * after each change.
     */
    private AtomicReference<List<PdfEntity>> stored;

    @Before
    public void setUp() throws Exception {
        // The repository is a shared instance, so rows from earlier tests are cleared before the
        // scan saves these two.
        PdfRepository.getInstance(app()).deleteAll();
        device(true);
        report = pdf("Download/report.pdf", 1, false);
        notes = pdf("Download/notes.pdf", 1, false);
        // notes gets the newer time, so it is row 0 and report is row 1.
        report.setLastModified(1_600_000_000_000L);
        notes.setLastModified(1_699_963_200_000L);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rcv_list_pdf);
        stored = observe(PdfRepository.getInstance(app()).getAllPdf());
        waitFor(() -> list.getChildCount() == 2 && stored.get() != null && stored.get().size() == 2);
    }

    /** Opens the menu of the report row (the older one, so the second) and picks an item. */
    private void choose(int itemId) {
        // Index 1 is report, because the list puts the newer notes first.
        choose(list.getChildAt(1), itemId);
    }

    private void choose(View row, int itemId) {
        // Idling before the click lets pending layout and binding finish, and idling after it lets
        // the popup window attach.
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the last root view registered with the window manager, so the last name is
        // taken.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView menu = findList(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // The item is clicked by position, with no view and the position also passed as
                // its id. Every matching item is clicked, though the ids are expected to be
                // unique.
                menu.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Searches depth-first for the first ListView under the given view and returns null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the last value delivered to stored, so it is valid only after setUp's wait has seen a
     * non-null list.
     */
    private boolean storedHas(String path) {
        return stored.get().stream().anyMatch(e -> e.getPath().equals(path));
    }

    @Test
    public void deleteRemovesTheFileTheRowAndTheStoredRow() throws Exception {
        choose(R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the file without its extension.
        assertEquals("Delete report?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.exists());
        // The row and the stored row go away asynchronously, so both are polled together.
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("notes")) && !storedHas(report.getPath()));
    }

    /** On both lists' adapters, a holder bound as soon as it is made deletes its own row. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aJustBoundRowDeletesItsOwnRow() throws Exception {
        // Each adapter gets one file to delete: report for PDFAdapter and notes for
        // PDFNoAdsAdapter.
        File[] files = {report, notes};
        List<PdfEntity> items = new ArrayList<>();
        // Both adapters share one items list, so a removal by either shows up in the list the test
        // checks.
        RecyclerView.Adapter[] adapters = {new PDFAdapter(activity, items), new PDFNoAdsAdapter(activity, items)};
        for (int i = 0; i < adapters.length; i++) {
            // Only one entity is present at a time. The previous pass must have emptied items, so
            // the new entity is again at position 0.
            items.add(entity(files[i].getPath(), "file", 0, 0, 0));
            // The holder is made with the main list as parent and view type 0, then bound at
            // position 0, so its menu is used before any layout pass.
            RecyclerView.ViewHolder holder = adapters[i].createViewHolder(list, 0);
            adapters[i].bindViewHolder(holder, 0);
            choose(holder.itemView, R.id.menu_delete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(files[i].exists());
            // An empty list shows that the holder removed its own entity from the list it was
            // given.
            assertTrue(items.isEmpty());
        }
    }

    @Test
    public void aFailedDeleteToastsAndKeepsTheRow() {
        // Removing the file first makes the delete fail, which must show delete_fail and leave
        // both rows.
        report.delete();
        choose(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.delete_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowNamePathSizeAndLastModified() {
        choose(R.id.menu_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("report", ((TextView) dialog.findViewById(R.id.tv_fileName)).getText().toString());
        assertEquals(report.getPath(), ((TextView) dialog.findViewById(R.id.tv_path)).getText().toString());
        // A one-page file is expected to be under 1024 bytes, so its size shows in whole bytes.
        assertEquals(report.length() + " B", ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString());
        // The details put the month first and include the time of day in the default time zone,
        // unlike the list's day-first date.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(1_600_000_000_000L),
                ((TextView) dialog.findViewById(R.id.tv_last_modified)).getText().toString());
    }

    @Test
    public void renameMovesTheFileTheRowAndTheStoredRow() throws Exception {
        choose(R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_name);
        assertEquals("report", name.getText().toString());
        name.setText("final");
        dialog.findViewById(R.id.tv_ok).performClick();

        // Typing "final" renames the file to final.pdf in the same directory, so the app adds the
        // extension.
        File renamed = new File(report.getParent(), "final.pdf");
        assertTrue(renamed.exists() && !report.exists());
        assertEquals(activity.getString(R.string.file_rename_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> storedHas(renamed.getPath()) && !storedHas(report.getPath()));
        // The renamed row stays in report's place, second, and shows report's original date.
        assertTrue(rows(list, R.id.tv_name_file).get(1).startsWith("final"));
        assertEquals("13/09/2020", rows(list, R.id.tv_date).get(1));
    }

    @Test
    public void anEmptyOrExistingNameIsRefused() {
        choose(R.id.menu_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).setText("");
        // An empty name is refused with enter_text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(activity.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        choose(R.id.menu_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).setText("notes");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // A name already used in the directory, "notes" for notes.pdf, is refused with
        // file_exists, and neither file is touched.
        assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists() && notes.exists());
        assertEquals(Arrays.asList("notes", "report"), rows(list, R.id.tv_name_file));
    }

    @Test
    public void shareStartsAChooserWithTheFileProviderUri() {
        choose(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser that wraps an ACTION_SEND intent instead of sending directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The stream is a FileProvider content URI built under the provider's "external" root, not
        // a file URI.
        assertEquals(Uri.parse("content://com.tallator.pdfviewer.forandroid.fileprovider/external/Download/report.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
