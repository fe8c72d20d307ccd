/*
 * Base activity for screens that consist of one fragment. superOnCreate sets the shared
 * single-container layout and then asks the subclass factory, checkVisitorLimit, for the fragment
 * to put in it. Subclasses that change window features must do so before calling this
 * superOnCreate, because it calls setContentView.
 */
package com.ralderia.home.scan.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.plat.FxFragmentActivityV4;

abstract public class SingleFragmentActivity extends FxFragmentActivityV4
{
    @Override
    public void superOnCreate(Bundle savedInstanceState)
    {
        super.superOnCreate(savedInstanceState);
        setContentView(R.layout._60000_photo2pdf_singlefragment_activity);

        FragmentManager fm = getFragmentManager();
        android.app.Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // After a configuration change the fragment manager restores the fragment already in the
        // container. A new fragment is therefore created and added only when none is found, which
        // keeps copies from stacking up.
        if (fragment == null)
        {
            fragment = checkVisitorLimit();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }

    /**
     * Factory hook: each subclass returns a new instance of the fragment this screen shows.
     */
    abstract protected android.app.Fragment checkVisitorLimit();

}
