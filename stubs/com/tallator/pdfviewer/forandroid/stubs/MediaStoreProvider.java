/*
 * STAND-IN for the device's MediaStore (the media provider), which this host (Robolectric) lacks.
 * Compiled for the tests and the start only; they register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 * It answers MediaStore.Files queries from the files really present under external storage, with
 * the columns _id, _data, _size, date_modified (seconds) and mime_type in that order, and applies
 * the query's projection, selection, arguments and sort order through an in-memory SQLite table.
 */
package com.tallator.pdfviewer.forandroid.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The uri is ignored, so every query, whatever its collection, sees all files under external
     * storage, rebuilt from disk on each call. The real MediaStore answers each collection from
     * its own index.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER, mime_type TEXT)");
            addFiles(db, Environment.getExternalStorageDirectory());
            try (Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor result = new MatrixCursor(cursor.getColumnNames());
                while (cursor.moveToNext()) {
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
                    }
                    result.addRow(row);
                }
                return result;
            }
        } finally {
            db.close();
        }
    }

    private static void addFiles(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(db, file);
                continue;
            }
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase()));
            db.insert("files", null, values);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes throw here, while the real provider accepts inserts, updates and deletes on its
     * collections.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }
}
