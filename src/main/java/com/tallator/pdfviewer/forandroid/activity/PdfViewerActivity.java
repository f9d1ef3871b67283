/*
 * Opens a PDF from the intent's URI with PDFBox and shows each page as a bitmap in a RecyclerView,
 * one row per page, rendered when the row is bound. When a matching PdfEntity is found, it is
 * saved as recent through PDFViewModel, and that view model's LiveData drives isFavorite and so
 * the favorite item's check mark. Going to a page and picking a bookmark both scroll to a
 * zero-based row, which is the one-based page number minus one. The loaded document is shared by
 * the renderer, the adapter and the outline walk, and is closed in onDestroy.
 */
package com.tallator.pdfviewer.forandroid.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.dialog.DialogBookmark;
import com.tallator.pdfviewer.forandroid.dialog.DialogGoToPage;
import com.tallator.pdfviewer.forandroid.model.BookMark;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.AppConfig;
import com.tallator.pdfviewer.forandroid.utils.FilesUtils;
import com.tallator.pdfviewer.forandroid.viewmodel.PDFViewModel;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the pages of the PDF at the intent's URI, from a list row (with the entity as the
 * SEND_FILE_PDF extra) or from another app (the entity is then looked up by file name). The file
 * is recorded as recent, and the menu marks it favorite, goes to a page or lists its bookmarks.
 */
public class PdfViewerActivity extends AppCompatActivity {
    /**
     * Open from the end of onCreate until onDestroy; the renderer, the page count and the outline
     * walk all read it.
     */
    private PDDocument document;
    private PDFRenderer renderer;
    private PdfEntity pdfEntity;
    private PDFViewModel mViewModel;
    /**
     * The cast in onCreate requires the layout to give rcv_pages a LinearLayoutManager; both
     * go-to-page and bookmark scrolling go through it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Follows the stored row's favorite column and sets the menu's check mark; it stays false
     * until the LiveData first delivers.
     */
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        // PDFBox needs its resources initialised with a context before any document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        Uri uri = getIntent().getData();
        // When the activity is opened from a list row, the entity comes in the extra. When it is
        // opened from another app there is no extra, so the entity is looked up by the file name
        // behind the URI, and the lookup may still give null.
        pdfEntity = (PdfEntity) getIntent().getSerializableExtra(AppConfig.SEND_FILE_PDF);
        if (pdfEntity == null) {
            pdfEntity = FilesUtils.getPdfByName(this, FilesUtils.getFileName(this, uri));
        }
        // try-with-resources closes the stream once loading returns; on a read or parse failure
        // the error is shown as a toast and the activity finishes.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            document = PDDocument.load(inputStream);
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            finish();
            // Returning here keeps the rest of onCreate from running with a null document.
            return;
        }
        renderer = new PDFRenderer(document);
        RecyclerView rcvPages = findViewById(R.id.rcv_pages);
        layoutManager = (LinearLayoutManager) rcvPages.getLayoutManager();
        rcvPages.setAdapter(new PageAdapter());

        // Without an entity the pages still show, but no view model is created, nothing is stored
        // and the favorite item stays hidden.
        if (pdfEntity != null) {
            setTitle(pdfEntity.getName());
            mViewModel = ViewModelProviders.of(this, new PDFViewModel.PDFFactory(getApplication())).get(PDFViewModel.class);
            // The file is marked recent before it is saved, so the row written carries the flag.
            pdfEntity.setRecent(1);
            mViewModel.saveOrUpdateFile(pdfEntity);
            mViewModel.loadPDF(pdfEntity.getPath());
            mViewModel.getPdfFile().observe(this, new Observer<PdfEntity>() {
                @Override
                public void onChanged(PdfEntity pdf) {
                    // A null row counts as not favorite; each change rebuilds the menu, so the
                    // check mark follows the stored value.
                    isFavorite = pdf != null && pdf.getFavorite() == 1;
                    invalidateOptionsMenu();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // document is still null if loading failed, because onCreate finished early in that case.
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viewer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favorite = menu.findItem(R.id.action_favorite);
        // Hidden when no entity was found, which is also the only case in which mViewModel was
        // never created.
        favorite.setVisible(pdfEntity != null);
        favorite.setChecked(isFavorite);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // The check mark is not changed here; it follows from the observer in onCreate once
            // the stored row changes.
            mViewModel.updateFavorite(pdfEntity.getPath());
        } else if (item.getItemId() == R.id.action_go_to_page) {
            DialogGoToPage.newInstance(this, new DialogGoToPage.OnResult() {
                @Override
                public void ok(int pageNumber) {
                    // The dialog's pages are one-based and the rows zero-based, so page 3 scrolls
                    // to row 2; an offset of 0 puts the page's top at the top of the list.
                    layoutManager.scrollToPositionWithOffset(pageNumber - 1, 0);
                }
            }).show();
        } else if (item.getItemId() == R.id.action_bookmark) {
            // The outline is read again each time the dialog opens, and the dialog is headed by
            // the current title, which is either the entity's name or the activity's default
            // title.
            DialogBookmark dialog = DialogBookmark.newInstance(this, String.valueOf(getTitle()), getBookMarks(), new DialogBookmark.OnResult() {
                @Override
                public void selectBookmark(BookMark bookMark) {
                    layoutManager.scrollToPositionWithOffset(bookMark.getPage() - 1, 0);
                }
            });
            dialog.initData();
            dialog.show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private ArrayList<BookMark> getBookMarks() {
        ArrayList<BookMark> bookMarks = new ArrayList<>();
        // A document without an outline gives an empty list rather than an error.
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            try {
                // An IOException during the walk is logged, and the bookmarks collected up to that
                // point are still returned.
                addBookMarks(outline, bookMarks);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bookMarks;
    }

    private void addBookMarks(PDOutlineNode node, ArrayList<BookMark> bookMarks) throws IOException {
        // The walk is depth-first and adds each entry before its children. With Chapter 1 and
        // Chapter 2 at the top and Section 2.1 under Chapter 2, the list reads in exactly that
        // order.
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(document);
            // Entries whose page cannot be resolved are skipped, but their children are still
            // visited below.
            if (page != null) {
                // indexOf is zero-based, so the third page becomes page 3 after the +1; scrolling
                // subtracts the 1 again.
                bookMarks.add(new BookMark(item.getTitle(), document.getPages().indexOf(page) + 1));
            }
            addBookMarks(item, bookMarks);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare ImageView as wide as the list; adjustViewBounds lets its height
            // follow the bitmap's aspect ratio.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The page is rendered each time a row is bound. A page that fails to render is set to
            // no bitmap, so a recycled row does not keep the previous page's image.
            try {
                ((ImageView) holder.itemView).setImageBitmap(renderer.renderImage(position));
            } catch (IOException e) {
                ((ImageView) holder.itemView).setImageBitmap(null);
            }
        }

        @Override
        public int getItemCount() {
            // One row per page, so adapter positions equal the zero-based page indexes.
            return document.getNumberOfPages();
        }
    }
}
