/*
 * Lists PDF files in a RecyclerView from a PdfEntity list, each row showing the file name, the
 * date formatted from seconds and the formatted byte size. A row tap opens PdfViewerActivity on
 * that file. The more icon opens a popup whose delete, detail, rename and share actions act on the
 * file on disk, the PdfRepository records, FilesUtils.scanFile and then this adapter's list. The
 * list passed in is kept as is, so the caller and the adapter share it, and row views are bound
 * with ButterKnife through PDFAdapter$PDFViewHolder_ViewBinding.
 */
package com.tallator.pdfviewer.forandroid.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.activity.PdfViewerActivity;
import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.dialog.DetailDialog;
import com.tallator.pdfviewer.forandroid.dialog.RenameDialog;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.AppConfig;
import com.tallator.pdfviewer.forandroid.utils.AppUtils;
import com.tallator.pdfviewer.forandroid.utils.FilesUtils;
import com.tallator.pdfviewer.forandroid.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.PDFViewHolder> {
    /**
     * The caller's list, edited in place by the menu actions and by the add and clear methods.
     */
    private List<PdfEntity> listItems;
    /**
     * Used to start the viewer activity and as the popup menu's context.
     */
    private Context mContext;


    public PDFAdapter(Context context, List<PdfEntity> listItems) {
        this.listItems = listItems;
        this.mContext = context;
    }

    @NonNull
    @Override
    public PDFViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf, parent, false);
        return new PDFViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PDFViewHolder holder, int position) {
        PdfEntity pdfFile = listItems.get(position);
        // The row's listeners capture this index; the mutators here that shift rows call
        // notifyDataSetChanged, so rows are rebound and the captured index stays current.
        holder.bindData(pdfFile, position);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Inner so its listeners can use mContext and showMenuItemDetails.
     */
    public class PDFViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name_file)
        TextView nameFile;

        @BindView(R.id.tv_date)
        TextView dateFile;

        @BindView(R.id.tv_size)
        TextView sizeFile;

        @BindView(R.id.iv_more)
        ImageView ivMore;

        public PDFViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through PDFAdapter$PDFViewHolder_ViewBinding, which
            // assigns them directly, so they must stay non-private.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(PdfEntity pdfEntity, int position) {
            nameFile.setText(pdfEntity.getName());
            // getDate holds seconds, as the rename path shows by dividing lastModified by 1000.
            dateFile.setText(TimeUtils.getTimeFromSeconds(pdfEntity.getDate()));
            sizeFile.setText(AppUtils.getFileLength(pdfEntity.getSize()));

            // Opens the viewer with a file URI and the entity under the SEND_FILE_PDF key; the
            // viewer must read the same key.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PdfViewerActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.fromFile(pdfEntity.getFile()));
                    intent.putExtra(AppConfig.SEND_FILE_PDF, pdfEntity);
                    mContext.startActivity(intent);
                }
            });

            // The more icon opens the action menu for this row's entity and index.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuItemDetails(mContext, v, pdfEntity, position);
                }
            });
        }
    }

    /**
     * Builds the menu_item popup anchored on v and runs the chosen action against pdfEntity and
     * the list slot at position.
     */
    public void showMenuItemDetails(Context context, View v, PdfEntity pdfEntity, int position) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete: {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.app_name))
                                .setMessage(context.getString(R.string.request_delete, pdfEntity.getName()))
                                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The database row is removed only once the file is gone.
                                        boolean isDelete = pdfEntity.getFile().delete();
                                        if (isDelete) {
                                            // Records are keyed by path, so the same path string
                                            // goes to the repository and to the scan.
                                            PdfRepository.getInstance(context).deleteFileById(pdfEntity.getPath());
                                            FilesUtils.scanFile(context, pdfEntity.getPath());
                                            // Removes by the bound index, then a full refresh
                                            // rebinds every row so later rows get their new
                                            // indexes.
                                            listItems.remove(position);
                                            notifyDataSetChanged();
                                            dialog.dismiss();
                                        } else {
                                            // On failure the list and database stay as they were
                                            // and only a toast is shown.
                                            Toast.makeText(context, context.getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                })
                                .show();
                    }
                    break;
                    case R.id.menu_detail: {
                        DetailDialog detailDialog = DetailDialog.newInstance(pdfEntity, context);
                        detailDialog.initData();
                        detailDialog.show();
                    }
                    break;
                    case R.id.menu_rename: {
                        RenameDialog renameDialog = new RenameDialog(context, R.style.MyThemeDialogNoBg);
                        renameDialog.init(pdfEntity, context, new RenameDialog.OnResult() {
                            @Override
                            public void rename() {
                                // Only the exact empty string is refused; any other text, spaces
                                // included, goes on to the rename.
                                if ("".equals(renameDialog.getNewName())) {
                                    Toast.makeText(context, context.getString(R.string.enter_text), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                File newNameFile = FilesUtils.rename(context, pdfEntity.getFile(), renameDialog.getNewName());
                                // Both the old and the new path are passed to FilesUtils.scanFile,
                                // one for the file that left and one for the file that arrived.
                                FilesUtils.scanFile(context, pdfEntity.getPath());
                                FilesUtils.scanFile(context, newNameFile.getPath());

                                // A fresh entity is read from the renamed file; the date is stored
                                // in seconds, so a lastModified of 12345678 ms becomes 12345.
                                PdfEntity pdfPost = new PdfEntity();
                                pdfPost.setPath(newNameFile.getPath());
                                pdfPost.setName(newNameFile.getName());
                                pdfPost.setDate(newNameFile.lastModified() / 1000);
                                pdfPost.setSize(newNameFile.length());

                                // The renamed entry keeps its row, and the full refresh rebinds
                                // the listeners with the new entity.
                                listItems.set(position, pdfPost);
                                notifyDataSetChanged();
                                // The record is found by its old path and given the new path and
                                // name.
                                PdfRepository.getInstance(context).updatePath(pdfEntity.getPath(), pdfPost.getPath(), pdfPost.getName());
                            }
                        });
                        renameDialog.show();
                    }
                    break;
                    case R.id.menu_share: {
                        // Other apps receive a content URI from FileProvider; the authority,
                        // package name plus .fileprovider, has to match the provider declared in
                        // the manifest.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", pdfEntity.getFile());
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("application/pdf");
                        // The subject is the file name with every .pdf removed and each underscore
                        // and hyphen turned into a space: my_report-2.pdf gives my report 2.
                        String fileName = pdfEntity.getFile().getName().replace(".pdf", "").replace("_", " ").replace("-", " ");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "mypdf");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        try {
                            // If starting the chooser throws, the trace is printed and nothing is
                            // shown to the user.
                            context.startActivity(Intent.createChooser(shareIntent, "Share PDF"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning true for every item marks the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    public void addItem(PdfEntity pdfEntity) {
        listItems.add(pdfEntity);
        // Appending shifts no existing row, so only the new last index, size minus one, is
        // announced.
        notifyItemInserted(listItems.size() - 1);
    }

    public void add(int position, PdfEntity pdfEntity) {
        listItems.add(position, pdfEntity);
        // A full refresh here, since inserting shifts every later row and the indexes their
        // listeners captured.
        notifyDataSetChanged();
    }

    public void clear() {
        listItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<PdfEntity> listItems) {
        // The parameter shadows the field; this.listItems is the adapter's list that receives the
        // items.
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(PdfEntity pdfEntity);
    }
}
