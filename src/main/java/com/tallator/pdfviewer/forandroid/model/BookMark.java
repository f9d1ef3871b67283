/*
 * An immutable pair of an outline title and a page number, filled by PdfViewerActivity's outline
 * walk and read back when a bookmark is picked.
 */
package com.tallator.pdfviewer.forandroid.model;

/**
 * One outline entry of a PDF; page is 1-based.
 */
public class BookMark {
    private String name;
    private int page;

    public BookMark(String name, int page) {
        this.name = name;
        this.page = page;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }
}
