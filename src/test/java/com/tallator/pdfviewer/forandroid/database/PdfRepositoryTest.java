/*
 * Checks the repository's merge rules and queries against a store that is cleared before each
 * test. Each write is followed by observing a LiveData query and polling with waitFor, so each
 * assertion sees the stored state once it lands. Each test uses its own path prefix.
 */
package com.tallator.pdfviewer.forandroid.database;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PdfRepositoryTest {
    private PdfRepository repository;

    @Before
    public void setUp() {
        repository = PdfRepository.getInstance(app());
        repository.deleteAll();
    }

    /**
     * Looks up a row by path. It returns null both for a missing row and before the first LiveData
     * value arrives.
     */
    private static PdfEntity find(List<PdfEntity> rows, String path) {
        return rows == null ? null : rows.stream().filter(e -> e.getPath().equals(path)).findFirst().orElse(null);
    }

    @Test
    public void insertOrUpdateKeepsAStoredFavorite() throws Exception {
        repository.insertPdfFile(entity("/s1/a.pdf", "a", 1, 1, 0));
        // The update brings date 2 and recent 1 but favorite 0. The stored favorite of 1 must
        // survive while the other two values change.
        repository.insertOrUpdate(entity("/s1/a.pdf", "a", 2, 0, 1));
        AtomicReference<PdfEntity> row = observe(repository.getPdfFileByPath("/s1/a.pdf"));
        waitFor(() -> row.get() != null && row.get().getDate() == 2 && row.get().getRecent() == 1 && row.get().getFavorite() == 1);
    }

    @Test
    public void insertListKeepsStoredFlagsAndAddsNewRows() throws Exception {
        repository.insertPdfFile(entity("/s2/a.pdf", "a", 1, 1, 1));
        // Unlike insertOrUpdate, a listed row whose path is already stored leaves the stored row
        // as it was, date 1 included. The new path b is added.
        repository.insertListPdfFile(Arrays.asList(entity("/s2/a.pdf", "a", 5, 0, 0), entity("/s2/b.pdf", "b", 5, 0, 0)));
        AtomicReference<List<PdfEntity>> all = observe(repository.getAllPdf());
        // Waiting for b, the row added by the list write, ensures that write has been seen before
        // a is read.
        waitFor(() -> find(all.get(), "/s2/b.pdf") != null);
        PdfEntity a = find(all.get(), "/s2/a.pdf");
        assertEquals(1, a.getFavorite());
        assertEquals(1, a.getRecent());
        assertEquals(1, a.getDate());
    }

    @Test
    public void updatePdfMarksFavoriteAndRecentListsOnlyRecent() throws Exception {
        repository.insertListPdfFile(Arrays.asList(entity("/s3/a.pdf", "a", 1, 0, 1), entity("/s3/b.pdf", "b", 1, 0, 0)));
        // Sets favorite to 1 on b only.
        repository.updatePDF("/s3/b.pdf", 1);
        AtomicReference<List<PdfEntity>> favorites = observe(repository.getFavoritePDF(1));
        AtomicReference<List<PdfEntity>> recent = observe(repository.getRecentPDF(1));
        // Favorite 1 returns just b and recent 1 returns just a, because each row has only one of
        // the two flags set.
        waitFor(() -> favorites.get() != null && favorites.get().size() == 1 && find(favorites.get(), "/s3/b.pdf") != null
                && recent.get() != null && recent.get().size() == 1 && find(recent.get(), "/s3/a.pdf") != null);
    }

    @Test
    public void updatePathMovesTheRowAndDeleteRemovesIt() throws Exception {
        repository.insertListPdfFile(Collections.singletonList(entity("/s4/old.pdf", "old", 1, 1, 0)));
        // updatePath rewrites both path and name in place, so the count stays at one and the
        // favorite flag carries over.
        repository.updatePath("/s4/old.pdf", "/s4/new.pdf", "new");
        AtomicReference<List<PdfEntity>> all = observe(repository.getAllPdf());
        waitFor(() -> all.get() != null && all.get().size() == 1 && find(all.get(), "/s4/new.pdf") != null);
        assertEquals("new", all.get().get(0).getName());
        assertEquals(1, all.get().get(0).getFavorite());

        // deleteFileById is given the path of the row to remove.
        repository.deleteFileById("/s4/new.pdf");
        waitFor(() -> all.get().isEmpty());
    }
}
