/*
 * Shows the image-editing screen as a full-screen activity with no title bar. Its single fragment
 * is an EditImageFragment.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.scan.camera.EditImageFragment;

public class EditImageActivity extends SingleFragmentActivity{

    private EditImageFragment fragment;

    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        super.superOnCreate(savedInstanceState);
    }
    
    @Override
    protected Fragment checkVisitorLimit() {
        // Keeps a reference to the new fragment. The base class adds it only when the container
        // has no fragment yet.
        fragment = new EditImageFragment();
        return fragment;
    }
}
