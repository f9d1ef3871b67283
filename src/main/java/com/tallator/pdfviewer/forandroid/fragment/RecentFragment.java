/*
 * Shows the recent PDF list held by a RecentViewModel and lets the host search and sort it.
 * onCreateView binds the views, obtains the view model through its factory and attaches an empty
 * PDFNoAdsAdapter. onViewCreated then observes the view model's LiveData, and each emitted list
 * goes to initData. initData keeps a position-keyed snapshot in filesHashMap, which searchFiles,
 * sortByName and sortByDate read to refill the adapter; those three return without effect until
 * the first list has arrived.
 */
package com.tallator.pdfviewer.forandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.adapter.PDFNoAdsAdapter;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.viewmodel.RecentViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecentFragment extends Fragment {
    @BindView(R.id.tv_no_files)
    TextView tv_no_files;
    @BindView(R.id.rcv_list_pdf_recent)
    RecyclerView rcv_list_pdf_recent;
    private RecentViewModel mViewModel;
    private boolean isNameAscending = true;
    private boolean isDateAscending = true;
    private PDFNoAdsAdapter pdfAdapter;
    /**
     * Position i maps to the i-th entity of the last emitted list, so keys run from 0 to size-1
     * with no gaps, and the loops below index the map by exactly those keys.
     */
    private HashMap<Integer, PdfEntity> filesHashMap;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        ButterKnife.bind(this, view);
        // The view model is created through RecentFactory with the Application and is scoped to
        // this fragment.
        mViewModel = ViewModelProviders.of(this, new RecentViewModel.RecentFactory(requireActivity().getApplication())).get(RecentViewModel.class);
        pdfAdapter = new PDFNoAdsAdapter(getActivity(), new ArrayList<>());
        rcv_list_pdf_recent.setAdapter(pdfAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the fragment as lifecycle owner; every new list replaces both the snapshot
        // and the adapter contents.
        mViewModel.getPdfLiveData().observe(this, new Observer<List<PdfEntity>>() {
            @Override
            public void onChanged(List<PdfEntity> pdfEntities) {
                initData(pdfEntities);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Case-insensitive substring match on names: the query "rep" keeps "Report" and "prep", and an
     * empty query keeps every file. Results follow snapshot order, not any earlier sort.
     */
    public void searchFiles(String query) {
        if (filesHashMap == null) {
            return;
        }
        List<PdfEntity> searchList = new ArrayList<>();

        for (int i = 0; i < filesHashMap.size(); i++) {
            if (filesHashMap.get(i).getName().toUpperCase().indexOf(query.toUpperCase()) != -1) {
                searchList.add(filesHashMap.get(i));
            }
        }

        pdfAdapter.clear();
        pdfAdapter.addAll(searchList);
    }

    public void sortByName() {
        if (filesHashMap == null) {
            return;
        }
        List<PdfEntity> sortList = new ArrayList<>();
        for (int i = 0; i < filesHashMap.size(); i++) {
            sortList.add(filesHashMap.get(i));
        }
        Collections.sort(sortList, new Comparator<PdfEntity>() {
            @Override
            public int compare(PdfEntity o1, PdfEntity o2) {
                // The flag is read while sorting and flipped only afterwards, so the first call
                // sorts A to Z, the next Z to A, and so on.
                if (isNameAscending) {
                    return o1.getName().compareTo(o2.getName());
                } else {
                    return o2.getName().compareTo(o1.getName());
                }
            }
        });
        isNameAscending = !isNameAscending;

        pdfAdapter.clear();
        pdfAdapter.addAll(sortList);
    }

    public void sortByDate() {
        if (filesHashMap == null) {
            return;
        }

        List<PdfEntity> sortList = new ArrayList<>();
        for (int i = 0; i < filesHashMap.size(); i++) {
            sortList.add(filesHashMap.get(i));
        }

        Collections.sort(sortList, new Comparator<PdfEntity>() {
            @Override
            public int compare(PdfEntity o1, PdfEntity o2) {
                // Same toggling as sortByName but on the long dates: the first call puts the
                // oldest first, the next call the newest first.
                if (isDateAscending) {
                    return Long.compare(o1.getDate(), o2.getDate());
                } else {
                    return Long.compare(o2.getDate(), o1.getDate());
                }
            }
        });

        isDateAscending = !isDateAscending;

        pdfAdapter.clear();
        pdfAdapter.addAll(sortList);
    }

    public void initData(List<PdfEntity> recentList) {
        // A new map is built each time, so entries from a longer earlier list never linger.
        filesHashMap = new HashMap<>();
        for (int i = 0; i < recentList.size(); i++) {
            filesHashMap.put(i, recentList.get(i));
        }

        // Only this method switches between the empty message and the list; a search that matches
        // nothing leaves the list visible but empty.
        if (recentList.size() == 0) {
            tv_no_files.setVisibility(View.VISIBLE);
            rcv_list_pdf_recent.setVisibility(View.GONE);
        } else {
            tv_no_files.setVisibility(View.GONE);
            rcv_list_pdf_recent.setVisibility(View.VISIBLE);
        }

        pdfAdapter.clear();
        pdfAdapter.addAll(recentList);
    }
}
