/*
 * A lazily created singleton hands out one executor for disk work; getInstance is synchronized, so
 * threads racing on first use still share one instance and one worker thread.
 */
package com.tallator.pdfviewer.forandroid.database;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for the database writes, so they run in the order they were queued.
 */
public class AppExecutors {
    private static AppExecutors instance;
    /**
     * Created together with the instance and never shut down.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
