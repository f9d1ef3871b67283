/*
 * Holds shared string constants used as preference names, keys and tags for fragments, update
 * signals, rename, lightness, and the recent and favorite types.
 */
package com.tallator.pdfviewer.forandroid.utils;

public class AppConfig {
    public static final String PREF = "pref";

    public static final String UPDATE_FRM = "update_frg";
    public static final String UPDATE_ALL = "update_all";

    public static final String FRAG_ALL = "frag_all";
    public static final String FRAG_RECENT = "frag_recent";
    public static final String FRAG_FAVORITE = "frag_favorite";

    public static final String  RATED_IN_STORE = "RATED_IN_STORE";

    public static final String RENAME = "rename";

    public static final String LIGHTNESS ="lightness" ;

    public static final String RECENT_TYPE = "recent";
    public static final String FAVORITE_TYPE = "favorite";


    public static final String PDF_ID = "PDF_ID";
    public static final String SEND_FILE_PDF = "SEND_FILE_PDF";
    /**
     * MY_FILE_DATA and DB_NAME hold the same string, so either yields the same name wherever it is
     * used.
     */
    public static final String MY_FILE_DATA  = "pdf_database";
    public static final String DB_NAME = "pdf_database";
}
