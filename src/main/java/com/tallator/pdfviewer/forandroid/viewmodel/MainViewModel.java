/*
 * Forwards bulk writes from the main screen to the repository singleton: saveAllFile hands over a
 * whole list and removeAll asks for every entry to be deleted. Nothing is observed or cached here.
 */
package com.tallator.pdfviewer.forandroid.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallator.pdfviewer.forandroid.database.PdfRepository;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.util.List;

public class MainViewModel extends AndroidViewModel {
    private PdfRepository repository;

    public MainViewModel(@NonNull Application application) {
        super(application);
        repository = PdfRepository.getInstance(application);
    }

    public void saveAllFile(List<PdfEntity> files){
        // No null or empty check happens here; the list reference goes straight to the repository.
        repository.insertListPdfFile(files);
    }

    public void removeAll(){
        repository.deleteAll();
    }

    public static class MainFactory extends ViewModelProvider.NewInstanceFactory{
        private Application application;

        public MainFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always builds MainViewModel regardless of modelClass; the unchecked cast moves any
            // mismatch to the caller.
            return (T)new MainViewModel(application);
        }
    }
}
