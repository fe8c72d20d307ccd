package com.ralderia.view.customtoolbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * The buttons of the tool list: an "add" button adds its tool to the bar (the editing tools only
 * for members), a colour or property button opens the property bar of its tool, and a section
 * title folds or unfolds the section under it.
 */
class TitleClickListener implements View.OnClickListener {
    final CustomToolbarController owner;

    TitleClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = v.getResources().getResourceEntryName(v.getId());
        if (name.endsWith("_add")) {
            owner.pendingIndex = v.getId();
            if (name.contains("_addtext_") || name.contains("_addimage_") || name.contains("_addaudio_")
                    || name.contains("_addvideo_") || name.contains("_addlink_"))
                owner.onUpgradeClick();
            else
                owner.addToolFromButton(v.getId());
        } else if (name.endsWith("_color") || name.endsWith("_property")) {
            owner.showPropertyBar(v.getId());
        } else if (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            int index = parent.indexOfChild(v);
            if (index + 1 < parent.getChildCount()) {
                View section = parent.getChildAt(index + 1);
                section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }
}
