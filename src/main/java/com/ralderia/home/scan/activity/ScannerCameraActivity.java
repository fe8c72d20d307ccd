/*
 * Shows the scanner camera as a full-screen activity with no title bar, hosting a
 * ScannerCameraFragment. Back simply finishes it.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.scan.camera.ScannerCameraFragment;

public class ScannerCameraActivity extends SingleFragmentActivity
{
    @Override
    protected Fragment checkVisitorLimit()
    {
        return new ScannerCameraFragment();
    }

    @Override
    public void superOnCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.superOnCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed()
    {
        // Ends the activity directly instead of going through the default back handling.
        finish();
    }
}
