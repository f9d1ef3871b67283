/*
 * Checks on Robolectric storage that FilesUtils.loadFile finds a PDF two folders deep, skips other
 * files, drops the extension from the name and keeps the date in seconds.
 */
package com.tallator.pdfviewer.forandroid.utils;

import static com.tallator.pdfviewer.forandroid.TestSupport.*;
import static org.junit.Assert.*;

import com.tallator.pdfviewer.forandroid.model.PdfEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesUtilsTest {
    @Test
    public void loadFileWalksSubfoldersWithDatesInSeconds() throws Exception {
        File file = pdf("Download/deep/inner.pdf", 1, false);
        // 1_600_000_000_000 ms is 1_600_000_000 s, which the assertion below expects to format as
        // 13/09/2020.
        file.setLastModified(1_600_000_000_000L);
        // This sibling .txt must be left out for the size to be 1.
        new File(file.getParentFile(), "readme.txt").createNewFile();
        List<PdfEntity> files = FilesUtils.loadFile();
        assertEquals(1, files.size());
        assertEquals("inner", files.get(0).getName());
        assertEquals("13/09/2020", TimeUtils.getTimeFromSeconds(files.get(0).getDate()));
    }
}
