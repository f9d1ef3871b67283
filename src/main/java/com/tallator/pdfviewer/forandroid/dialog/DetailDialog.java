/*
 * Dialog that shows a PdfEntity's name, path, formatted size and last-modified time, with an OK
 * view that closes it. newInstance only stores the entity and the context. The caller must call
 * initData before showing the dialog to fill the views.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class DetailDialog extends Dialog {
    @BindView(R.id.tv_fileName)
    TextView tvFileName;
    @BindView(R.id.tv_path)
    TextView tvPath;
    @BindView(R.id.tv_last_modified)
    TextView tvLastModified;
    @BindView(R.id.tv_size)
    TextView tvSize;

    private PdfEntity pdfEntity;
    private Context context;

    public DetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_detail);
        ButterKnife.bind(this);

    }

    public static DetailDialog newInstance(PdfEntity pdfEntity, Context context) {
        DetailDialog dialog = new DetailDialog(context, R.style.MyThemeDialogNoBg);
        dialog.pdfEntity = pdfEntity;
        dialog.context = context;

        return dialog;
    }

    public void initData() {
        // With no entity, the views keep the text from the layout.
        if (pdfEntity == null) {
            return;
        }
        tvFileName.setText(pdfEntity.getName());
        tvPath.setText(pdfEntity.getPath());
        tvSize.setText(AppUtils.getFileLength(pdfEntity.getSize()));
        File file = pdfEntity.getFile();
        // Formats in the device's default locale and time zone. File.lastModified returns 0 for a
        // file that no longer exists, so such a file shows the epoch time instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        tvLastModified.setText(sdf.format(file.lastModified()));
    }

    @OnClick(R.id.tv_ok)
    void onClick() {
        dismiss();
    }
}
