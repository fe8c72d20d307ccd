/*
 * Shows the scan-editing screen as a full-screen activity with no title bar, hosting a
 * ScanEditFragment. The Back key toggles edit mode on the fragment registered through setFragment.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.scan.camera.ScanEditFragment;

public class EditPDFActivity extends SingleFragmentActivity
{
    private ScanEditFragment fragment;
    
    @Override
    protected Fragment checkVisitorLimit() {
        return new ScanEditFragment();
    }
    
    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        super.superOnCreate(savedInstanceState);
    }
    
    @Override
    public void onBackPressed() {
        // checkVisitorLimit does not store the fragment it creates, so this field stays null until
        // setFragment is called. Until then Back does nothing, because the default back handling
        // is never invoked.
        if (fragment != null) {
            fragment.toggleEditMode();
        }
    }

    public void setFragment(ScanEditFragment fragment) {
        this.fragment = fragment;
    }
}
