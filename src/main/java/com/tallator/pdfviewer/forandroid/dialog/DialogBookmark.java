/*
 * Dialog that lists a document's bookmarks in a RecyclerView and passes the tapped one back
 * through OnResult before closing. The constructor binds views and attaches the item-touch and
 * back listeners. newInstance stores the name, the list and the callback. initData, which the
 * caller must call, shows either the list or the empty message and builds the adapter. Item taps
 * read the adapter at click time, so initData has to run before the list is tapped.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.adapter.BookMarkAdapter;
import com.tallator.pdfviewer.forandroid.model.BookMark;
import com.tallator.pdfviewer.forandroid.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class DialogBookmark extends Dialog {
    private Context context;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.lv_bookmark)
    RecyclerView lvBookmark;
    @BindView(R.id.iv_back)
    ImageView imBack;
    private ArrayList<BookMark> bookMarks;
    private BookMarkAdapter bookmarkAdapter;

    @BindView(R.id.tv_no_bookmark)
    TextView tvNoBookmark;
    private OnResult onResult;
    private String name;

    public DialogBookmark(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_bookmark);
        ButterKnife.bind(this);
        initControl();
    }

    /**
     * bookMarks must not be null, because initData calls size on it.
     */
    public static DialogBookmark newInstance(Context context, String name, ArrayList<BookMark> bookMarks, OnResult onResult) {
        DialogBookmark dialog = new DialogBookmark(context, R.style.MyThemeDialogNoBg);
        dialog.onResult = onResult;
        dialog.context = context;
        dialog.bookMarks = bookMarks;
        dialog.name = name;

        return dialog;
    }

    public void initData() {
       if (name != null) {
           tvName.setText(name);
       }
        // An empty list shows the no-bookmark text. INVISIBLE keeps the list's space in the layout
        // rather than collapsing it.
        if (bookMarks.size() == 0) {
            tvNoBookmark.setVisibility(View.VISIBLE);
            lvBookmark.setVisibility(View.INVISIBLE);
        } else {
            tvNoBookmark.setVisibility(View.INVISIBLE);
            lvBookmark.setVisibility(View.VISIBLE);
        }
        bookmarkAdapter = new BookMarkAdapter(context, bookMarks);
        lvBookmark.setAdapter(bookmarkAdapter);

    }

    private void initControl() {
        lvBookmark.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bookmark is taken from the adapter's own list at the tapped position. The
                // callback runs before dismiss, so the caller acts on the bookmark while the
                // dialog is still showing.
                onResult.selectBookmark(bookmarkAdapter.getList().get(position));
                dismiss();
            }

        }));

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the bookmark the user tapped.
     */
    public interface OnResult {
        void selectBookmark(BookMark bookMark);
    }
}
