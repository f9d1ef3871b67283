/*
 * Dialog that shows the app name, a fixed version text and the contact email, and closes when the
 * OK view is tapped. Views are bound in the constructor; newInstance then sets the context and
 * fills the views.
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

public class AboutDialog extends Dialog {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_email)
    TextView tv_email;

    private Context context;

    public AboutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_about);
        ButterKnife.bind(this);
    }

    public static AboutDialog newInstance(Context context) {
        AboutDialog dialog = new AboutDialog(context, R.style.MyThemeDialogNoBg);
        dialog.context = context;
        // initData reads the context field, so it can only run after that field is set here, not
        // in the constructor.
        dialog.initData();
        return dialog;
    }

    public void initData() {
        tv_name.setText(context.getString(R.string.app_name));
        tv_version.setText("1.0");
        tv_email.setText(context.getString(R.string.email_app));
    }

    @OnClick(R.id.tv_ok)
    void onClick() {
        dismiss();
    }
}
