/*
 * Dialog that asks for a page number and hands it to OnResult.ok. Cancel and a valid OK both close
 * the dialog. Empty or unparsable input shows a toast and leaves the dialog open so the user can
 * correct it.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallator.pdfviewer.forandroid.R;

public class DialogGoToPage extends Dialog {
    @BindView(R.id.edtPage)
    EditText edtPage;
    private OnResult onResult;
    private Context context;
    private int pageCount;

    public DialogGoToPage(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_go_to_page);
        ButterKnife.bind(this);
        initControl();
    }

    /**
     * The callback and context are set after construction. The click handler reads them only when
     * a button is tapped, and by then both are set.
     */
    public static DialogGoToPage newInstance(Context context, OnResult onResult) {
        DialogGoToPage dialog = new DialogGoToPage(context, R.style.MyThemeDialogNoBg);
        dialog.onResult = onResult;
        dialog.context = context;

        return dialog;
    }

    private void initControl() {
    }

    public interface OnResult {
        void ok(int pageNumber);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    void onclick(View view) {
        // Both ids reach this method through the binding. Cancel goes straight on to dismiss
        // without calling the callback.
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_ok:
                // Returning here skips dismiss, so the dialog stays open and keeps its input.
                if ("".equals(edtPage.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.please_enter_page), Toast.LENGTH_LONG).show();
                    return;
                }
                // The value is passed on as typed. Text that isn't an int, including anything above
                // 2147483647, gets the same toast as empty input.
                int pageNumber;
                try {
                    pageNumber = Integer.parseInt(edtPage.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, context.getString(R.string.please_enter_page), Toast.LENGTH_LONG).show();
                    return;
                }
                // The callback runs before dismiss. Example: typing 12 calls ok(12), then closes
                // the dialog.
                onResult.ok(pageNumber);
                break;
        }
        dismiss();
    }
}
