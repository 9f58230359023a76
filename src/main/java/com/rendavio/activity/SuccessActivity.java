/*
 * Shows a progress dialog and finishes itself about 100 ms later, returning to whichever screen
 * started it.
 */
package com.rendavio.activity;

import android.os.Bundle;
import android.os.Handler;

import com.rendavio.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
    /**
     * Static, so one value is shared across the whole process; this class itself never reads
     * isNeedRef or cid.
     */
    public static boolean isNeedRef = true;
    public static String cid = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressDialog();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                SuccessActivity.this.finish();
            }
        },100);
    }
}
