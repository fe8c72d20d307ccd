/*
 * Hides the search input while the activity is paused and brings it back on resume, recording the
 * change in SearchModule.hiddenOnPause.
 */
package com.ralderia.read.search;

import android.app.Activity;
import android.view.View;

import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * SearchLifecycleListener - Handles app lifecycle events (pause/resume).
 */
class SearchLifecycleListener extends AppLifecycleAdapter {
    final SearchModule owner;

    SearchLifecycleListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public void onResume(Activity act) {
        // The input is restored only if the bar is still visible. Otherwise the flag stays set and
        // the input stays GONE until a later resume finds the bar visible.
        if (owner.hiddenOnPause && owner.searchView != null && owner.searchView.getVisibility() == View.VISIBLE) {
            owner.hiddenOnPause = false;
            owner.searchPanel.searchInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(Activity act) {
        if (owner.searchView != null && owner.searchView.getVisibility() == View.VISIBLE) {
            owner.hiddenOnPause = true;
            owner.searchPanel.searchInput.setVisibility(View.GONE);
        }
    }
}
