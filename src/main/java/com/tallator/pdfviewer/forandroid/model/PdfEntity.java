/*
 * The same object serves as a Room row and as a Serializable value, so it can travel in intents
 * and be stored. path is both the primary key and the location that getFile wraps; it is
 * initialised so the non-null key is never null before setPath.
 */
package com.tallator.pdfviewer.forandroid.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.File;
import java.io.Serializable;

/**
 * One PDF file, keyed by its path. date is in seconds since the epoch, as MediaStore gives it;
 * favorite and recent are 1 when set.
 */
@Entity(tableName = "pdf_file")
public class PdfEntity implements Serializable {
    @PrimaryKey
    @NonNull
    private String path = "";
    private String name;
    private long size;
    private long date;
    /**
     * Room stores these as plain integers; the queries in FileDao compare them with the value the
     * caller passes, normally 1.
     */
    private int favorite;
    private int recent;

    @NonNull
    public String getPath() {
        return path;
    }

    public void setPath(@NonNull String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getRecent() {
        return recent;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }

    /**
     * Builds a new File from path on each call; the file is not checked to exist.
     */
    public File getFile() {
        return new File(path);
    }
}
