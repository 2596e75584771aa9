/*
 * Stand-in for lib_zxing's capture screen (com.uuzuche:lib_zxing, not served): the
 * result keys of the scan.
 */
package com.uuzuche.lib_zxing.activity;

public final class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
}
