/*
 * Builds the Room database once per process from the application context, so holding it cannot
 * keep an activity alive, and exposes FileDao. The schema is version 1, with PdfEntity as its only
 * table.
 */
package com.tallator.pdfviewer.forandroid.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;
import com.tallator.pdfviewer.forandroid.utils.AppConfig;

@Database(entities = {PdfEntity.class}, version = 1, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {
    private static MyDatabase instance;

    public static synchronized MyDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class, AppConfig.DB_NAME).build();
        }
        return instance;
    }

    public abstract FileDao fileDao();
}
