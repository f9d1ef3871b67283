/*
 * Runs the home screen. A tab bar switches between the device-wide PDF list, which is held in this
 * activity's own RecyclerView, and the recent or favorite lists, which live in fragments swapped
 * into a container. The device list is read only once the storage permission is held, either at
 * start or in the permission callback. It is then handed to MainViewModel for storage and shown
 * through PDFAdapter. selectTab records the tab in currentTab and rebuilds the menu, so search and
 * sorting appear only on the recent tab, where they are forwarded to the RecentFragment found by
 * tag.
 */
package com.tallator.pdfviewer.forandroid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.adapter.PDFAdapter;
import com.tallator.pdfviewer.forandroid.dialog.AboutDialog;
import com.tallator.pdfviewer.forandroid.dialog.DialogRating;
import com.tallator.pdfviewer.forandroid.fragment.FavoriteFragment;
import com.tallator.pdfviewer.forandroid.fragment.RecentFragment;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.AppConfig;
import com.tallator.pdfviewer.forandroid.utils.FilesUtils;
import com.tallator.pdfviewer.forandroid.utils.PermissionUtils;
import com.tallator.pdfviewer.forandroid.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: three tabs (all PDFs on the device, recent, favorite). The device's PDFs are
 * loaded once the storage permission is granted, and saved to the database.
 */
public class MainActivity extends AppCompatActivity {
    private MainViewModel mViewModel;
    private PDFAdapter pdfAdapter;
    private TextView tvNoFiles;
    private RecyclerView rcvListPdf;
    private View layoutAll;
    /**
     * Written only by selectTab and read by onPrepareOptionsMenu; before the first selectTab it is
     * null, which the menu treats as not the recent tab.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewModel = ViewModelProviders.of(this, new MainViewModel.MainFactory(getApplication())).get(MainViewModel.class);
        tvNoFiles = findViewById(R.id.tv_no_files);
        rcvListPdf = findViewById(R.id.rcv_list_pdf);
        layoutAll = findViewById(R.id.layout_all);
        // Starts empty and is only filled by loadFiles, so the all tab shows no rows until the
        // storage permission is held.
        pdfAdapter = new PDFAdapter(this, new ArrayList<>());
        rcvListPdf.setAdapter(pdfAdapter);

        // One listener serves all three buttons; any id other than recent or favorite, which here
        // can only be btn_all, selects the all tab.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_recent) {
                    selectTab(AppConfig.FRAG_RECENT);
                } else if (v.getId() == R.id.btn_favorite) {
                    selectTab(AppConfig.FRAG_FAVORITE);
                } else {
                    selectTab(AppConfig.FRAG_ALL);
                }
            }
        };
        findViewById(R.id.btn_all).setOnClickListener(tabListener);
        findViewById(R.id.btn_recent).setOnClickListener(tabListener);
        findViewById(R.id.btn_favorite).setOnClickListener(tabListener);
        // Chosen before the permission check, so the tab state and menu are set even if the list
        // never loads.
        selectTab(AppConfig.FRAG_ALL);

        // With the permission already held, the list loads now; otherwise the reply arrives in
        // onRequestPermissionsResult, which loads it then.
        if (PermissionUtils.checkPermission(this)) {
            loadFiles();
        } else {
            PermissionUtils.requestPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again rather than reading grantResults, so a denial or a different
        // request code leaves the list empty.
        if (requestCode == PermissionUtils.MY_PERMISSIONS_REQUEST && PermissionUtils.checkPermission(this)) {
            loadFiles();
        }
    }

    private void loadFiles() {
        List<PdfEntity> files = FilesUtils.getPdfFileList(this);
        // getPdfFileList may answer null, and loadFile then supplies the list; the lines below
        // assume the result is not null.
        if (files == null) {
            files = FilesUtils.loadFile();
        }
        // The scanned list goes to the view model for storage, while the all tab shows this same
        // list directly rather than reading it back from the database.
        mViewModel.saveAllFile(files);
        tvNoFiles.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        rcvListPdf.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        pdfAdapter.clear();
        pdfAdapter.addAll(files);
    }

    /**
     * Shows one tab; its button is disabled, which sets it apart from the other two.
     */
    private void selectTab(String tab) {
        currentTab = tab;
        // Each button is enabled unless its tab is current, so tapping the shown tab again does
        // nothing.
        findViewById(R.id.btn_all).setEnabled(!AppConfig.FRAG_ALL.equals(tab));
        findViewById(R.id.btn_recent).setEnabled(!AppConfig.FRAG_RECENT.equals(tab));
        findViewById(R.id.btn_favorite).setEnabled(!AppConfig.FRAG_FAVORITE.equals(tab));
        // The all tab uses layoutAll in this activity and the other two use the fragment
        // container, so exactly one of the two is visible.
        layoutAll.setVisibility(AppConfig.FRAG_ALL.equals(tab) ? View.VISIBLE : View.GONE);
        findViewById(R.id.fragment_container).setVisibility(AppConfig.FRAG_ALL.equals(tab) ? View.GONE : View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looked up before the transaction so that, on switching to the all tab, whatever fragment
        // is showing can be removed.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (AppConfig.FRAG_RECENT.equals(tab)) {
            // A new fragment instance replaces the old one on every switch; the tag is what
            // getRecentFragment later searches for.
            transaction.replace(R.id.fragment_container, RecentFragment.newInstance(), AppConfig.FRAG_RECENT);
        } else if (AppConfig.FRAG_FAVORITE.equals(tab)) {
            transaction.replace(R.id.fragment_container, FavoriteFragment.newInstance(), AppConfig.FRAG_FAVORITE);
        } else if (current != null) {
            transaction.remove(current);
        }
        // commitNow applies the change before returning, so the menu rebuilt next and any later
        // getRecentFragment call already see the new fragment or its absence.
        transaction.commitNow();
        // Causes onPrepareOptionsMenu to run again, and that method reads the currentTab set
        // above.
        invalidateOptionsMenu();
    }

    private RecentFragment getRecentFragment() {
        // Null unless the recent tab is showing, because switching to the other tabs replaces or
        // removes the fragment carrying this tag.
        return (RecentFragment) getSupportFragmentManager().findFragmentByTag(AppConfig.FRAG_RECENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling, since
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit, including clearing the field, is passed to the recent list; with no
                // recent fragment the text is dropped.
                RecentFragment fragment = getRecentFragment();
                if (fragment != null) {
                    fragment.searchFiles(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The about item keeps whatever visibility the menu file gives it; only these three follow
        // the tab.
        boolean recent = AppConfig.FRAG_RECENT.equals(currentTab);
        menu.findItem(R.id.action_search).setVisible(recent);
        menu.findItem(R.id.action_sort_name).setVisible(recent);
        menu.findItem(R.id.action_sort_date).setVisible(recent);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        RecentFragment fragment = getRecentFragment();
        // The sort items are visible only on the recent tab, but the fragment is still checked;
        // when it is missing, the click falls through to the superclass.
        if (item.getItemId() == R.id.action_sort_name && fragment != null) {
            fragment.sortByName();
        } else if (item.getItemId() == R.id.action_sort_date && fragment != null) {
            fragment.sortByDate();
        } else if (item.getItemId() == R.id.action_about) {
            AboutDialog.newInstance(this).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Until RATED_IN_STORE is true in the MY_FILE_DATA preferences, every back press opens the
        // rating dialog and the activity stays open.
        if (!getSharedPreferences(AppConfig.MY_FILE_DATA, Context.MODE_PRIVATE).getBoolean(AppConfig.RATED_IN_STORE, false)) {
            new DialogRating(this).show();
            return;
        }
        super.onBackPressed();
    }
}
