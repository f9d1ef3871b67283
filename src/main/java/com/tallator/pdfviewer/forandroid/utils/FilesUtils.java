/*
 * Finds PDF files on external storage in two ways: getPdfFileList first asks the media scanner to
 * index PDFs directly inside three fixed folders, then queries MediaStore for rows with the PDF
 * MIME type, while loadFile walks the storage tree itself. Both build PdfEntity objects whose name
 * is the file name minus its last four characters and whose date is in seconds. The remaining
 * helpers read a display name from a content Uri, get an extension, rename a PDF in place and
 * request single-file scans.
 */
package com.tallator.pdfviewer.forandroid.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.tallator.pdfviewer.forandroid.R;
import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesUtils {
    /**
     * The storage root plus its Downloads and Documents folders; only the files directly inside
     * each are scanned, not subfolders.
     */
    private static String[] arrFolderSystem = new String[]{
            Environment.getExternalStorageDirectory().getPath(),
            Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS,
            Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOCUMENTS
    };

    public static List<PdfEntity> getPdfFileList(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }

        checkFolderSystem(context);

        ArrayList<PdfEntity> pdfEntityList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] selectionArgsPdf = new String[]{
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        };

        // The sort order is a raw ORDER BY clause taken from the "pdf_sort" preference, newest
        // modification first by default.
        String sort = PreferenceManager.getDefaultSharedPreferences(context).getString("pdf_sort", MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        Cursor cursor = cr.query(
                uri,
                null,
                MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                selectionArgsPdf,
                sort);

        // With no cursor the caller gets null, not an empty list.
        if (cursor == null) {
            return null;
        }

        while (cursor.moveToNext()) {
            try {
                PdfEntity pdfEntity = new PdfEntity();
                // The path and size are read by column position (1 and 2) from the full default
                // projection, but the date is read by column name.
                pdfEntity.setPath(cursor.getString(1));
                String nameFile = pdfEntity.getPath().substring(pdfEntity.getPath().lastIndexOf("/") + 1);
                // Drops the last four characters, the ".pdf" extension: "/Download/report.pdf"
                // gives "report". A row that throws here or above is skipped by the empty catch.
                nameFile = nameFile.substring(0, nameFile.length() - 4);
                pdfEntity.setName(nameFile);
                pdfEntity.setSize(cursor.getLong(2));
                pdfEntity.setDate(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
                pdfEntityList.add(pdfEntity);
            } catch (Exception ignored) {
            }

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return pdfEntityList;
    }

    public static void scanAllFile(Context context, String path) {
        try {
            File dir = new File(path);
            File[] listFile = dir.listFiles();
            for (File file : listFile) {
                // Matches only a lowercase ".pdf" ending. listFiles gives null for a missing or
                // unreadable folder; the resulting exception is printed and that folder is
                // skipped.
                if (file.isFile() && getFileExt(file.getPath()).equals(".pdf")) {
                    scanFile(context, file.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkFolderSystem(Context context) {
        for (String folder : arrFolderSystem) {
            scanAllFile(context, folder);
        }
    }

    public static String getFileName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String result;
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The display name includes the extension, and its last four characters are cut
                // off below. Any failure, including a query with no row, ends in a null return.
                result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            } else
                result = null;
            cursor.close();
            return result.substring(0, result.length() - 4);
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            cursor.close();
            throw e;
        }
    }

    public static String getFileExt(String path) {
        // Keeps the dot: "a/b.pdf" gives ".pdf"; a path with no dot gives "".
        return path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.'), path.length());
    }

    public static File rename(Context context, File file, String newName) {
        // newName is given without an extension; ".pdf" is always appended in the same folder. The
        // caller can compare the returned File with the argument to learn whether the rename
        // happened, since an existing target or a failed renameTo returns the original.
        File newFile = new File(file.getParent() + "/" + newName + ".pdf");
        if (newFile.exists()) {
            Toast.makeText(context, context.getString(R.string.file_exists), Toast.LENGTH_SHORT).show();
            return file;
        }
        if (file.renameTo(newFile)) {
            Toast.makeText(context, context.getString(R.string.file_rename_success), Toast.LENGTH_SHORT).show();
            return newFile;
        }
        Toast.makeText(context, context.getString(R.string.file_rename_fail), Toast.LENGTH_SHORT).show();
        return file;
    }

    public static void scanFile(Context context, String path) {
        // Below KitKat nothing is scanned. The scan runs asynchronously, and its completion
        // callback does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        }
    }

    private static ArrayList<PdfEntity> loadFilePDF(File file) {
        ArrayList<PdfEntity> pdfEntityList = new ArrayList<>();
        if (file != null && file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    if (f.getName().endsWith(".pdf")) {
                        PdfEntity pdfEntity = new PdfEntity();
                        pdfEntity.setPath(f.getPath());
                        String nameFile = pdfEntity.getPath().substring(pdfEntity.getPath().lastIndexOf("/") + 1);
                        nameFile = nameFile.substring(0, nameFile.length() - 4);
                        pdfEntity.setName(nameFile);
                        pdfEntity.setSize(f.length());
                        // lastModified is in milliseconds; dividing by 1000 gives seconds, the
                        // unit that TimeUtils.getTimeFromSeconds expects.
                        pdfEntity.setDate(f.lastModified() / 1000);
                        pdfEntityList.add(pdfEntity);
                    }
                } else {
                    // Directories are walked recursively, so PDFs at any depth under the start
                    // folder are collected.
                    pdfEntityList.addAll(loadFilePDF(f));
                }
            }
        }
        return pdfEntityList;
    }

    public static PdfEntity getPdfByName(Context context, String name) {
        // Each lookup reruns the folder scan and the full MediaStore query, then returns the first
        // entity whose name, without extension, equals name exactly.
        List<PdfEntity> list = FilesUtils.getPdfFileList(context);
        // No list (the query gave no cursor) finds nothing.
        if (list == null) {
            return null;
        }
        for (PdfEntity pdfEntity : list) {
            if (pdfEntity.getName().equals(name)) {
                return pdfEntity;
            }
        }

        return null;
    }

    public static ArrayList<PdfEntity> loadFile() {
        return loadFilePDF(Environment.getExternalStorageDirectory());
    }
}
