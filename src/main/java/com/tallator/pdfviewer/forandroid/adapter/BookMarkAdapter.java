/*
 * Shows a list of BookMark items in a RecyclerView: onCreateViewHolder inflates item_bookmark, and
 * the inner ViewHolder writes a localized page label and the bookmark name into each row. The
 * adapter keeps the very list passed to its constructor, so the caller and the adapter share one
 * list. Each mutator edits that list and then sends the RecyclerView notice that matches the
 * change.
 */
package com.tallator.pdfviewer.forandroid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.model.BookMark;

import java.util.ArrayList;
import java.util.List;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {
    /**
     * The constructor overwrites this empty list with the caller's, so edits made here show up in
     * the caller's list too.
     */
    private List<BookMark> bookMarks = new ArrayList<>();
    /**
     * Read by ViewHolder.bindData to resolve the page string resource.
     */
    private Context mContext;

    public BookMarkAdapter(Context mContext, List<BookMark> bookMarks) {
        this.bookMarks = bookMarks;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(bookMarks.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return bookMarks.size();
    }


    public List<BookMark> getList() {
        return bookMarks;
    }

    /**
     * Swaps the backing list without any notification, so the caller has to refresh the view
     * afterward.
     */
    public void setList(List<BookMark> list) {
        this.bookMarks = list;
    }

    public void setData(int position, BookMark bookMark) {
        this.bookMarks.set(position, bookMark);
        notifyItemChanged(position);
    }

    public void setData(BookMark bookMark) {
        notifyDataSetChanged();
    }

    public void clear() {
        bookMarks.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        bookMarks.remove(position);
        notifyItemRemoved(position);
    }
    public void add(int position, BookMark bookMark) {
        bookMarks.add(position, bookMark);
        notifyItemInserted(position);
    }
    public void add(BookMark bookMark) {
        bookMarks.add(bookMark);
        // The new item is last, so its index is size minus one: three items become four and row 3
        // is announced as inserted.
        notifyItemInserted(bookMarks.size() - 1);
    }

    public void addAll(List<BookMark> list) {
        bookMarks.addAll(list);
        notifyDataSetChanged();
    }
/**
 * Inner rather than static so bindData can reach the adapter's mContext.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView tvPageBM;
    private TextView tvNameBM;

    public ViewHolder(View itemView) {
        super(itemView);
        tvPageBM = itemView.findViewById(R.id.tvPageBM);
        tvNameBM = itemView.findViewById(R.id.tvNameBM);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(BookMark bookMark, int position) {
        // The label is the page string resource, a space, then the number, so page 12 shows that
        // string followed by 12.
        tvPageBM.setText(mContext.getString(R.string.page) + " " + bookMark.getPage());
        tvNameBM.setText(bookMark.getName());
    }
}
}
