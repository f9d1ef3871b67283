/*
 * Room queries over the pdf_file table, keyed by path. The LiveData reads deliver again whenever
 * the table changes. The plain methods run synchronously, and Room rejects them on the main thread
 * because MyDatabase does not allow main-thread queries.
 */
package com.tallator.pdfviewer.forandroid.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.util.List;

@Dao
public interface FileDao {
    @Query("SELECT * FROM pdf_file")
    LiveData<List<PdfEntity>> getAllPdf();

    /**
     * This query is the same as getPDFFileByPath; both match the primary key, so they give at most
     * one row, or null when the path is absent.
     */
    @Query("SELECT * FROM pdf_file WHERE path = :id")
    LiveData<PdfEntity> getPDFFile(String id);

    @Query("SELECT * FROM pdf_file WHERE path = :path")
    LiveData<PdfEntity> getPDFFileByPath(String path);

    /**
     * The recent and favorite columns hold 1 when set, so callers pass 1 to list the flagged rows.
     */
    @Query("SELECT * FROM pdf_file WHERE recent = :check")
    LiveData<List<PdfEntity>> getRecentPDF(int check);

    @Query("SELECT * FROM pdf_file WHERE favorite = :check")
    LiveData<List<PdfEntity>> getFavoritePDF(int check);

    /**
     * Rows already stored are kept as they are, so a rescan keeps their favorite and recent flags.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<PdfEntity> pdfEntities);

    /**
     * REPLACE overwrites an existing row with the same path in full, flags included, unlike
     * insertAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPDFFile(PdfEntity pdfEntity);

    @Query("DELETE FROM pdf_file WHERE path = :id")
    void deleteFile(String id);

    @Query("DELETE FROM pdf_file")
    void deleteAll();

    @Query("UPDATE pdf_file SET favorite = :check WHERE path = :path")
    void updatePDF(String path, int check);

    /**
     * Moves a row to a new key; if newPath already belongs to another row, the primary key
     * constraint fails the update.
     */
    @Query("UPDATE pdf_file SET path = :newPath, name = :name WHERE path = :path")
    void updatePath(String path, String newPath, String name);

    /**
     * A direct lookup that returns null when no row has this path.
     */
    @Query("SELECT * FROM pdf_file WHERE path = :path")
    PdfEntity getPDFFileById(String path);
}
