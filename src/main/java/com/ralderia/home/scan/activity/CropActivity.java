/*
 * Shows the crop screen as a full-screen activity with no title bar. Its single fragment is a
 * CropFragment, and it inflates the crop-view options menu.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.home.scan.camera.CropFragment;

public class CropActivity extends SingleFragmentActivity {

    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content view exists, and the base
        // superOnCreate calls setContentView, so both window calls must come before super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        super.superOnCreate(savedInstanceState);
    }
    
    @Override
    protected Fragment checkVisitorLimit() {
        return new CropFragment();
    }
    
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
    	return super.onCreateView(parent, name, context, attrs);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning true makes the inflated menu visible. Its apply item is handled by
    	// CropFragment.onOptionsItemSelected, which turns on options-menu support for itself.
    	getMenuInflater().inflate(R.menu._future_hm_foxit_photo2pdf_menu_cropview, menu);
		return true;
	}
}
