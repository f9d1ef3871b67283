/*
 * Holds a shared repository handle and a list holder for a documents screen. The nested factory
 * exists because the constructor needs the Application, which a no-argument factory cannot supply.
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

public class DocumentsViewModel extends AndroidViewModel {

    private PdfRepository repository;
    private LiveData<List<PdfEntity>> pdfLiveData;
    private Application application;

    public DocumentsViewModel(@NonNull Application application) {
        super(application);
        // Starts as an empty MutableLiveData with no value posted, so anyone observing it receives
        // nothing from this class.
        pdfLiveData = new MutableLiveData<>();
        this.application = application;
        repository = PdfRepository.getInstance(application);
    }

    public static class DocumentsFactory extends ViewModelProvider.NewInstanceFactory{
        private Application application;

        public DocumentsFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this model; the cast is unchecked, so asking
            // for another class fails only where the caller uses the result.
            return (T)new DocumentsViewModel(application);
        }
    }
}
