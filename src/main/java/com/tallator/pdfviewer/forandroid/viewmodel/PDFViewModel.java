/*
 * Tracks one PDF record by its path and forwards single-record writes to the repository singleton.
 * loadPDF swaps the held LiveData for the repository's query result. Callers must therefore call
 * loadPDF before getPdfFile and observe what it returns, since an earlier observer stays on the
 * placeholder.
 */
package com.tallator.pdfviewer.forandroid.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

public class PDFViewModel extends AndroidViewModel {
    private PdfRepository repository;
    private LiveData<PdfEntity> pdf;

    public PDFViewModel(@NonNull Application application) {
        super(application);
        // Placeholder MediatorLiveData with no sources added, so it never emits unless loadPDF
        // replaces it.
        pdf = new MediatorLiveData<>();
        repository = PdfRepository.getInstance(application);
    }

    public void loadPDF(String path){
        // Reassigns the field instead of updating a value, so each call yields a new LiveData and
        // observers of the previous one are not carried over.
        pdf = repository.getPdfFileByPath(path);
    }

    public LiveData<PdfEntity> getPdfFile(){
        return pdf;
    }

    public void saveOrUpdateFile(PdfEntity pdfFile){
        repository.insertOrUpdate(pdfFile);
    }

    public void saveFile(PdfEntity pdfFile){
        repository.insertPdfFile(pdfFile);
    }

    public void updateFavorite(String path){
        // Passes the path with the fixed value 1, the same constant FavoriteViewModel uses when
        // querying favorites.
        repository.updatePDF(path, 1);
    }

    public static class PDFFactory extends ViewModelProvider.NewInstanceFactory {
        private Application application;

        public PDFFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass; the unchecked cast defers any mismatch to the caller.
            return (T)new PDFViewModel(application);
        }
    }
}
