/*
 * Wraps the FileDao taken from MyDatabase so callers read and change stored PdfEntity rows through
 * one object. Reads hand back the DAO's LiveData as is, so observers see later changes to the
 * rows. Writes are wrapped in a Runnable and posted to the disk IO executor, so each write method
 * returns before the row is touched. insertOrUpdate is the only write that reads first: it keeps
 * the stored favorite value when an entity is inserted again. getInstance keeps one shared
 * instance for all callers.
 */
package com.tallator.pdfviewer.forandroid.database;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.util.List;

public class PdfRepository {

    private MyDatabase mDatabase;
    private FileDao mFileDao;
    private AppExecutors mExecutors;
    /**
     * Shared instance, set on the first getInstance call and kept for the life of the process.
     */
    private static PdfRepository repository;

    public PdfRepository(Context context) {

        mDatabase = MyDatabase.getInstance(context);
        mFileDao = mDatabase.fileDao();
        mExecutors = AppExecutors.getInstance();
    }

    /**
     * Creates the shared repository on first use; later calls return it and ignore the context
     * passed in.
     */
    public static PdfRepository getInstance(Context context) {
        if (repository == null) {
            repository = new PdfRepository(context);
        }
        return repository;
    }

    public LiveData<List<PdfEntity>> getAllPdf() {
        return mFileDao.getAllPdf();
    }  public LiveData<PdfEntity> getPdfFileById(String id) {
        return mFileDao.getPDFFile(id);
    }
    public LiveData<PdfEntity> getPdfFileByPath(String path) {
        return mFileDao.getPDFFileByPath(path);
    }

    public LiveData<List<PdfEntity>> getRecentPDF(int check) {
        return mFileDao.getRecentPDF(check);
    }

    public LiveData<List<PdfEntity>> getFavoritePDF(int check) {
        return mFileDao.getFavoritePDF(check);
    }

    /**
     * Like every write method here, this posts the work and returns at once, so a read made right
     * after may not yet see the change.
     */
    public void insertListPdfFile(List<PdfEntity> entity) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.insertAll(entity);
            }
        });
    }

    public void insertPdfFile(PdfEntity pdfEntity) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.insertPDFFile(pdfEntity);
            }
        });
    }

    public void deleteFileById(String  id) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.deleteFile(id);
            }
        });
    }

    public void deleteAll() {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.deleteAll();
            }
        });
    }

    public void updatePDF(String path, int check) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.updatePDF(path, check);
            }
        });
    }

    public void updatePath(String path, String newPath, String name) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mFileDao.updatePath(path, newPath, name);
            }
        });
    }

    /**
     * The lookup and the insert run in one Runnable on the disk thread, so the stored favorite is
     * read just before the row is written. Example: a stored row with favorite 1 and a new entity
     * carrying 0 for the same path is written with 1. With no stored row, the entity's own value
     * is kept.
     */
    public void insertOrUpdate(PdfEntity pdfEntity) {
        mExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The stored row is looked up by the entity's path, not by a separate id.
                PdfEntity storedEntity = mFileDao.getPDFFileById(pdfEntity.getPath());
                if (storedEntity != null) {
                    pdfEntity.setFavorite(storedEntity.getFavorite());
                }
                mFileDao.insertPDFFile(pdfEntity);
            }
        });
    }


}
