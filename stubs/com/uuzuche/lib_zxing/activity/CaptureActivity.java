/*
 * Plain stand-in for lib_zxing's capture screen (com.uuzuche:lib_zxing, a camera device): with no
 * camera to scan from, it ends with a failed scan.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED));
        finish();
    }
}
