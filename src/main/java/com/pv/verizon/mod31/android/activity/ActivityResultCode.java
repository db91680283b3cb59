/*
 * Holds two numbered sets of int constants: request codes offset from REQUEST_BASE and result
 * codes offset from RESULT_BASE. Interface fields are implicitly public, static and final, so
 * implementing classes can use them unqualified.
 */
package com.pv.verizon.mod31.android.activity;

public interface ActivityResultCode {
    
    /**
     * REQUEST_BASE is 101, so the request codes run from 102 through 110; keep each offset unique
     * when adding one.
     */
    static final int REQUEST_BASE = 0 + 101;
    
    static final int REQUEST_GENERAL = REQUEST_BASE + 1;
    static final int REQUEST_BUY_ITEM = REQUEST_BASE + 2;
    static final int REQUEST_T_AND_C = REQUEST_BASE + 3;
    static final int REQUEST_STARTUP = REQUEST_BASE + 4;
    static final int REQUEST_CREATE_JUKEBOX = REQUEST_BASE + 5;
    static final int REQUEST_SETTINGS_GENRES = REQUEST_BASE + 6;
    static final int REQUEST_INTRO_SCREEN = REQUEST_BASE + 7;
    static final int REQUEST_RESUME_DOWNLOAD_ACTIVITY = REQUEST_BASE + 8;
    static final int REQUEST_TO_FOREGROUND = REQUEST_BASE + 9;
    
    /**
     * RESULT_BASE is 1, so the result codes run from 2 through 15, apart from Android's RESULT_OK
     * (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    static final int RESULT_BASE = 0 + 1;
    
    static final int RESULT_RETURN_TO_HOME = RESULT_BASE + 1;
    static final int RESULT_CANCEL_DOWNLOAD_LOCATION = RESULT_BASE + 2;
    static final int RESULT_ALTERNATE_DOWNLOAD_LOCATION = RESULT_BASE + 3;
    static final int RESULT_ACCEPT_T_AND_C = RESULT_BASE + 4;
    static final int RESULT_STARTUP_FAILED = RESULT_BASE + 5;
    static final int RESULT_USER_REFUSED_MANDATORY_UPGRADE = RESULT_BASE + 6;
    static final int RESULT_UPGRADE_IN_PROGRESS = RESULT_BASE + 7;
    static final int RESULT_RENAMED_JUKEBOX = RESULT_BASE + 8;
    static final int RESULT_RECOMMENDATION_DELETED = RESULT_BASE + 9;
    static final int RESULT_USER_REFUSED_ACCEPT_T_AND_C = RESULT_BASE + 10;
    static final int RESULT_ACCEPT_T_AND_C_FAILED = RESULT_BASE + 11;
    static final int RESULT_BACK = RESULT_BASE + 12;
    static final int RESULT_EXIT = RESULT_BASE + 13;
    static final int RESULT_RETURN_TO_WHATSNEW = RESULT_BASE + 14;
}
