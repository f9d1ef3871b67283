/*
 * ButterKnife binds the dialog's field and buttons in the constructor. init must then run before
 * the dialog is shown, since it fills the field and sets the callback that OK calls.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

/**
 * Asks for a new file name, starting from the current one. OK hands over to OnResult, which reads
 * getNewName, and then closes the dialog.
 */
public class RenameDialog extends Dialog {
    @BindView(R.id.edt_name)
    EditText edtName;
    /**
     * Set only by init, which must run before OK can be pressed.
     */
    private OnResult onResult;
    private Context context;

    public RenameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_rename);
        ButterKnife.bind(this);
    }

    public void init(PdfEntity pdfEntity, Context context, OnResult onResult) {
        this.context = context;
        this.onResult = onResult;
        // The field starts from the current name. getNewName trims the edited text, so surrounding
        // spaces are dropped and an all-space entry gives an empty string.
        edtName.setText(pdfEntity.getName());
    }

    public String getNewName() {
        return edtName.getText().toString().trim();
    }

    public interface OnResult {
        void rename();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    void onclick(View view) {
        // Cancel only dismisses the dialog; OK calls rename before the dialog closes.
        if (view.getId() == R.id.tv_ok) {
            onResult.rename();
        }
        dismiss();
    }
}
