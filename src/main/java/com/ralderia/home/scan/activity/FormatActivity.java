/*
 * Shows the page-format screen as a full-screen activity with no title bar. Its single fragment is
 * a PageFormatFragment.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.scan.camera.PageFormatFragment;

public class FormatActivity extends SingleFragmentActivity {
    
    @Override
    protected Fragment checkVisitorLimit() {
        return new PageFormatFragment();
    }

    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.superOnCreate(savedInstanceState);
    }
}
