/*
 * Receives activity lifecycle callbacks for one DocView; each override shown has an empty body, so
 * create, start, resume and stop events cause no action and the stored view is not read here.
 */
package com.ralderia.doc.task;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.AppLifecycleAdapter;

class ActivityLifecycleAdapter extends AppLifecycleAdapter
{
    final DocView docView;
    
    ActivityLifecycleAdapter(DocView docView)
    {
        super();
        this.docView = docView;
    }
    @Override
    public void onCreate(Activity act, Bundle savedInstanceState)
    {
    }
    @Override
    public void onResume(Activity act)
    {
        
    }
    @Override
    public void onStop(Activity act)
    {
        
    }
    @Override
    public void onStart(Activity act)
    {
        
    }
}
