package com.tallator.pdfviewer.forandroid.activity;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.forandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsThePdfsOnTheStorage() throws Exception {
        device(true);
        pdf("Download/report.pdf", 2, false);
        pdf("Documents/notes.pdf", 1, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_list_pdf);
        waitFor(() -> list.getChildCount() == 2);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name_file);
        System.out.println(name.getText());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_files).getVisibility());
    }
}
