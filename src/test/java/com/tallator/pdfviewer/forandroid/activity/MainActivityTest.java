/*
 * Drives the main screen under Robolectric against a repository emptied before each test, with
 * files and permission state prepared by the shared test helpers. Each test starts the activity
 * with start(), then uses waitFor for lists that fill asynchronously before it checks row text
 * read through rows. The tests cover the storage scan and its save to the repository, the
 * permission request, the recent and favorite tabs with search and sort, the about dialog, and the
 * rating dialog that the back button shows before the activity may finish.
 */
package com.tallator.pdfviewer.forandroid.activity;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.dialog.AboutDialog;
import com.tallator.pdfviewer.forandroid.dialog.DialogRating;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PdfRepository repository;

    @Before
    public void setUp() {
        // getInstance returns a shared repository, so deleteAll keeps rows written by an earlier
        // test out of this test's lists.
        repository = PdfRepository.getInstance(app());
        repository.deleteAll();
    }

    private MainActivity start() {
        // setup() runs the activity through create, start and resume, so its views and the first
        // file scan exist when the test gets it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsThePdfsOnTheStorageNewestFirstAndSavesThem() throws Exception {
        device(true);
        File report = pdf("Download/report.pdf", 2, false);
        File notes = pdf("Documents/notes.pdf", 1, false);
        // notes gets the newer modified time, which is why it is expected as the first row
        // although it was created second.
        report.setLastModified(1_600_000_000_000L);
        notes.setLastModified(1_699_963_200_000L);
        RecyclerView list = start().findViewById(R.id.rcv_list_pdf);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("notes", "report"), rows(list, R.id.tv_name_file));
        // The two-page report is expected to be at least 1024 bytes and the one-page notes below
        // that. Sizes under 1024 show as whole bytes and larger ones as kilobytes with one
        // decimal, so a 1536-byte file would read "1.5 KB".
        assertEquals(Arrays.asList(notes.length() + " B", String.format(Locale.US, "%.1f KB", report.length() / 1024.0)), rows(list, R.id.tv_size));
        assertEquals(Arrays.asList("14/11/2023", "13/09/2020"), rows(list, R.id.tv_date));
        // The scan also writes the files it found to the repository, and polling the observed
        // LiveData confirms that both were stored.
        AtomicReference<List<PdfEntity>> saved = observe(repository.getAllPdf());
        waitFor(() -> saved.get() != null && saved.get().size() == 2);
    }

    @Test
    public void emptyStorageShowsNoFiles() throws Exception {
        device(true);
        MainActivity activity = start();
        // With nothing on storage, the empty-state text replaces the list rather than an empty
        // list being shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_files).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcv_list_pdf).getVisibility());
    }

    @Test
    public void deniedPermissionIsRequestedAndTheGrantLoadsTheFiles() throws Exception {
        device(false);
        pdf("Download/report.pdf", 1, false);
        MainActivity activity = start();
        // Without the permission, starting the activity issues a request with the app's request
        // code and loads nothing.
        assertEquals(PermissionUtils.MY_PERMISSIONS_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        RecyclerView list = activity.findViewById(R.id.rcv_list_pdf);
        assertEquals(0, list.getAdapter().getItemCount());

        grant();
        // A result of 0 is PackageManager.PERMISSION_GRANTED. The count is checked with no wait,
        // so the grant is expected to load the files at once.
        activity.onRequestPermissionsResult(PermissionUtils.MY_PERMISSIONS_REQUEST, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void recentTabSearchesAndSortsWithToggles() throws Exception {
        device(true);
        // The entity arguments are path, name, date, favorite and recent. Only the three rows with
        // recent set to 1 belong on the recent tab, so "not recent" must never show.
        repository.insertListPdfFile(Arrays.asList(entity("/r/b", "beta", 2, 0, 1), entity("/r/a", "Alpha", 3, 0, 1),
                entity("/r/g", "gamma", 1, 0, 1), entity("/r/x", "not recent", 4, 0, 0)));
        AtomicReference<List<PdfEntity>> stored = observe(repository.getAllPdf());
        waitFor(() -> stored.get() != null && stored.get().size() == 4);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_recent).performClick();
        // A MenuBuilder stands in for the toolbar menu, so the test can read item visibility and
        // the search action view directly.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // Search is offered on the recent tab; the end of this test checks that it is hidden again
        // on the all tab.
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        RecyclerView list = activity.findViewById(R.id.rcv_list_pdf_recent);
        waitFor(() -> list.getChildCount() == 3);

        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("AL", false);
        // The query "AL" keeps only "Alpha", so the filter matches without regard to case.
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("Alpha")));
        // The first name tap lists the rows A to Z with all three rows back, and the second tap
        // reverses that order.
        shadowOf(activity).clickMenuItem(R.id.action_sort_name);
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("Alpha", "beta", "gamma")));
        shadowOf(activity).clickMenuItem(R.id.action_sort_name);
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("gamma", "beta", "Alpha")));
        // With dates gamma 1, beta 2 and Alpha 3, the first date tap lists the oldest first and
        // the second tap flips to the newest first.
        shadowOf(activity).clickMenuItem(R.id.action_sort_date);
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("gamma", "beta", "Alpha")));
        shadowOf(activity).clickMenuItem(R.id.action_sort_date);
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("Alpha", "beta", "gamma")));

        activity.findViewById(R.id.btn_all).performClick();
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_search).isVisible());
    }

    @Test
    public void favoriteTabListsTheFavoriteRows() throws Exception {
        device(true);
        // Only "liked" has favorite set to 1, so the favorite tab shows that row alone.
        repository.insertListPdfFile(Arrays.asList(entity("/f/a", "liked", 1, 1, 0), entity("/f/b", "other", 1, 0, 1)));
        MainActivity activity = start();
        activity.findViewById(R.id.btn_favorite).performClick();
        RecyclerView list = activity.findViewById(R.id.rcv_list_pdf_favorite);
        waitFor(() -> rows(list, R.id.tv_name_file).equals(Arrays.asList("liked")));
    }

    @Test
    public void aboutOpensFromTheMenu() throws Exception {
        device(true);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AboutDialog && dialog.isShowing());
        // The about dialog shows the app name in its tv_name view.
        assertEquals("PDF Viewer", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void backShowsTheRatingUntilAStarIsTappedAndFiveStarsOpenTheStore() throws Exception {
        device(true);
        MainActivity activity = start();
        // The first back press shows the rating dialog instead of finishing the activity.
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof DialogRating && rating.isShowing());
        assertFalse(activity.isFinishing());

        // The fifth star opens the app's store page and records RATED_IN_STORE in the
        // "pdf_database" preferences. After that, back finishes the activity without asking again.
        rating.findViewById(R.id.iv_start_5).performClick();
        assertEquals("market://details?id=com.tallator.pdfviewer.forandroid", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.getSharedPreferences("pdf_database", Context.MODE_PRIVATE).getBoolean("RATED_IN_STORE", false));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLowRatingThanksWithoutTheStore() throws Exception {
        device(true);
        MainActivity activity = start();
        activity.onBackPressed();
        // Two stars count as a low rating: a thank-you toast shows, no activity starts and the
        // dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start_2).performClick();
        assertEquals("Thanks you!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
