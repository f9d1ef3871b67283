/*
 * Shows the favorite list. onCreateView inflates and binds the views, obtains a FavoriteViewModel
 * scoped to this fragment and attaches an empty PDFNoAdsAdapter. onViewCreated then observes the
 * view model's list through the view's lifecycle, and each delivery replaces the rows and toggles
 * the empty text. Because the observer is tied to the view rather than the fragment, it stops when
 * the view is destroyed, and a recreated view registers again.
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
import com.tallator.pdfviewer.forandroid.viewmodel.FavoriteViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the PDFs marked favorite, from FavoriteViewModel.
 */
public class FavoriteFragment extends Fragment {
    @BindView(R.id.tv_no_files)
    TextView tv_no_files;
    @BindView(R.id.rcv_list_pdf_favorite)
    RecyclerView rcv_list_pdf_favorite;
    private FavoriteViewModel mViewModel;
    private PDFNoAdsAdapter pdfAdapter;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        // The view model belongs to this fragment, and MainActivity makes a new FavoriteFragment
        // on each switch to the tab, so each visit gets a fresh view model.
        mViewModel = ViewModelProviders.of(this, new FavoriteViewModel.FavoriteFactory(requireActivity().getApplication())).get(FavoriteViewModel.class);
        pdfAdapter = new PDFNoAdsAdapter(getActivity(), new ArrayList<>());
        rcv_list_pdf_favorite.setAdapter(pdfAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getViewLifecycleOwner is used rather than this, so a view that is torn down and rebuilt
        // while the fragment lives does not leave a second observer writing to old views.
        mViewModel.getPdfLiveData().observe(getViewLifecycleOwner(), new Observer<List<PdfEntity>>() {
            @Override
            public void onChanged(List<PdfEntity> pdfEntities) {
                // The list is taken as non-null; an empty list shows the no-files text in place of
                // the list.
                tv_no_files.setVisibility(pdfEntities.isEmpty() ? View.VISIBLE : View.GONE);
                rcv_list_pdf_favorite.setVisibility(pdfEntities.isEmpty() ? View.GONE : View.VISIBLE);
                // Clear followed by addAll replaces the whole content on each delivery, so rows
                // missing from the new list disappear.
                pdfAdapter.clear();
                pdfAdapter.addAll(pdfEntities);
            }
        });
    }
}
