/*
 * Rating dialog built from an inflated layout with five star images, all routed to one click
 * handler. Any star tap records in shared preferences that the user has rated, fills the stars up
 * to the tapped one and closes the dialog. One to four stars show a thank-you toast. Five stars
 * open the app's store listing instead, trying the market scheme first, then the web page, then
 * falling back to a toast.
 */
package com.tallator.pdfviewer.forandroid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.utils.AppConfig;

public class DialogRating extends AlertDialog implements View.OnClickListener {


    /**
     * Activity used for preferences, toasts and starting the store intent; it also supplies the
     * package name for the listing.
     */
    private Activity mActivity;
    /**
     * The five star images, found in rootView by initViews and set filled or empty by onClick.
     */
    private ImageView ivRate_star_1;
    private ImageView ivRate_star_2;
    private ImageView ivRate_star_3;
    private ImageView ivRate_star_4;
    private ImageView ivRate_star_5;
    /**
     * Inflated without a parent and passed to setView, so the AlertDialog shows it as its content.
     */
    private View rootView;

    public DialogRating(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
        setView(rootView);
        mActivity = activity;
        // Must follow the inflate, since initViews searches rootView.
        initViews();
    }

    private void initViews(){

        ivRate_star_1 = rootView.findViewById(R.id.iv_start_1);
        ivRate_star_2 = rootView.findViewById(R.id.iv_start_2);
        ivRate_star_3 = rootView.findViewById(R.id.iv_start_3);
        ivRate_star_4 = rootView.findViewById(R.id.iv_start_4);
        ivRate_star_5 = rootView.findViewById(R.id.iv_start_5);


        ivRate_star_1.setOnClickListener(this);
        ivRate_star_2.setOnClickListener(this);
        ivRate_star_3.setOnClickListener(this);
        ivRate_star_4.setOnClickListener(this);
        ivRate_star_5.setOnClickListener(this);
    }

    /**
     * The market scheme needs an installed store app to handle it. If none can,
     * ActivityNotFoundException leads to the web listing for the same package id. If that start
     * also fails, a toast is shown and nothing opens.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
            } catch (Exception e2) {
                Toast.makeText(mActivity, "unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendFeedback() {
        Toast.makeText(mActivity, "Thanks you!", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View view)  {
        // The flag is written before the switch, so any star, even one, marks the app as rated.
        // apply writes to disk in the background and returns at once.
        SharedPreferences prefs = mActivity.getSharedPreferences(AppConfig.MY_FILE_DATA, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(AppConfig.RATED_IN_STORE, true).apply();
        // Example: tapping star 3 sets stars 1 to 3 filled and stars 4 and 5 empty, shows the
        // thank-you toast and dismisses the dialog.
        switch (view.getId()){
            case R.id.iv_start_1:
                ivRate_star_1.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_2.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_3.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_4.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_5.setImageResource(R.drawable.ic_star_select_false);
                sendFeedback();
                dismiss();
                break;
            case R.id.iv_start_2:
                ivRate_star_1.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_2.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_3.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_4.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_5.setImageResource(R.drawable.ic_star_select_false);
                sendFeedback();
                dismiss();
                break;
            case R.id.iv_start_3:
                ivRate_star_1.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_2.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_3.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_4.setImageResource(R.drawable.ic_star_select_false);
                ivRate_star_5.setImageResource(R.drawable.ic_star_select_false);
                sendFeedback();
                dismiss();
                break;
            case R.id.iv_start_4:
                ivRate_star_1.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_2.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_3.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_4.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_5.setImageResource(R.drawable.ic_star_select_false);
                sendFeedback();
                dismiss();
                break;
            // Only the top rating leads to the store; the rated flag is already set above.
            case R.id.iv_start_5:
                ivRate_star_1.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_2.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_3.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_4.setImageResource(R.drawable.ic_star_select_true);
                ivRate_star_5.setImageResource(R.drawable.ic_star_select_true);
                launchMarket();
                dismiss();
                break;
        }
    }
}
