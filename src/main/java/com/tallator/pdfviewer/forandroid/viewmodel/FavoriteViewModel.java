/*
 * Exposes the repository's favorite PDF list as LiveData. The constructor fetches that list once,
 * and screens observe it through getPdfLiveData. The nested factory hands the Application to the
 * constructor, which needs it to reach the repository singleton.
 */
package com.tallator.pdfviewer.forandroid.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.util.List;

public class FavoriteViewModel extends AndroidViewModel {

    private PdfRepository repository;
    private LiveData<List<PdfEntity>> pdfLiveData;

    public FavoriteViewModel(@NonNull Application application) {
        super(application);
        pdfLiveData = new MutableLiveData<>();
        repository = PdfRepository.getInstance(application);
        // Overwrites the placeholder set two lines up, so getPdfLiveData always returns the
        // repository's LiveData, one object for the model's lifetime; the repository receives the
        // constant 1.
        pdfLiveData = repository.getFavoritePDF(1);
    }

    public static class FavoriteFactory extends ViewModelProvider.NewInstanceFactory{
        private Application application;

        public FavoriteFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds this model whatever class is requested; the unchecked cast means a mismatch
            // surfaces only at the caller.
            return (T)new FavoriteViewModel(application);
        }
    }

    public LiveData<List<PdfEntity>> getPdfLiveData() {
        return pdfLiveData;
    }
}
