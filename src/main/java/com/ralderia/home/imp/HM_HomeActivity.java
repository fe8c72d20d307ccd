/*
 * Hosts the home screen and forwards its lifecycle, key, result and configuration callbacks to the
 * shared home controller, and also to the event manager, statistics and analytics where needed.
 * The controller holds at most one attached activity, read through its DrawerHomeView. Creation
 * detaches any earlier instance before attaching this one, a new intent reattaches when none is
 * attached, and destruction detaches only if this instance is still the attached one. Every cast
 * to DrawerHomeView assumes the controller's view has that type.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.plat.FxFragmentActivityV4;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.uil.ActivityTracker;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

public class HM_HomeActivity extends FxFragmentActivityV4 {

    @Override
    protected void superOnCreate(Bundle savedInstanceState) {
        super.superOnCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up its
        // attributes.
        setTheme(R.style.Theme_Main_White);
        setContentView(R.layout._30500_hf_activity_main);
        // Detach the previous home activity before attaching this one
        if( ((DrawerHomeView) AppContext.getInstance().getHomeController().getView()).getActivity() != null ) {
            AppContext.getInstance().getHomeController().onDestroy(((DrawerHomeView) AppContext.getInstance().getHomeController().getView()).getActivity());
        }
        AppContext.getInstance().getHomeController().onCreate(this, savedInstanceState);
    }

    @Override
    protected void superOnNewIntent(Intent intent) {
        super.superOnNewIntent(intent);
        // A new intent can arrive after another instance has taken over and then been destroyed,
        // leaving no activity attached. Reattaching passes a null saved state because nothing is
        // being restored.
        if( ((DrawerHomeView) AppContext.getInstance().getHomeController().getView()).getActivity() == null ) {
            AppContext.getInstance().getHomeController().onCreate((Activity) this, (Bundle) null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContext.getInstance().getHomeController().onStart(this);
        ActivityTracker.getInstance().register(this);
    }

    @Override
    protected void superOnResume() {
        super.superOnResume();
        AppContext.getInstance().getEventManager().onResume(this);
        AppContext.getInstance().getHomeController().onResume(this);
        StatisticManager.getInstance().onResume(this);
        UmengAnalytics.getInstance().onResume(this);
    }

    @Override
    protected void superOnPause() {
        super.superOnPause();
        AppContext.getInstance().getHomeController().onPause(this);
        StatisticManager.getInstance().onPause(this);
        UmengAnalytics.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppContext.getInstance().getHomeController().onStop(this);
    }

    @Override
    protected void superOnDestroy() {
        // A newer home activity may already be attached; skipping the controller here keeps that
        // one attached while this instance is torn down.
        if( this == ((DrawerHomeView) AppContext.getInstance().getHomeController().getView()).getActivity() )
            AppContext.getInstance().getHomeController().onDestroy(this);
        // The event manager is told about every destroyed instance, whether or not it was
        // attached, and before super.superOnDestroy runs.
        AppContext.getInstance().getEventManager().onDestroy(this);
        super.superOnDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AppContext.getInstance().getEventManager().onUserInteraction(this);
        AppContext.getInstance().getHomeController().onUserInteraction(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first chance at every key, and only keys it leaves unhandled
        // reach the activity's own onKeyDown.
        if( AppContext.getInstance().getHomeController().onKeyDown(this, keyCode, event) ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.superOnActivityResult(requestCode, resultCode, data);
        // The controller sees the result only after the base class has handled it.
        AppContext.getInstance().getHomeController().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppContext.getInstance().getHomeController().onConfigurationChanged(this, newConfig);
    }
}
