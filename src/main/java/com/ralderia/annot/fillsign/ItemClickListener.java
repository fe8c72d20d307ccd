/*
 * Removes one profile field row when clicked by passing the shared items list, the row's
 * ProfileField and its container to FillAndSignTool.removeProfileItem.
 */
package com.ralderia.annot.fillsign;

import android.view.View;
import android.view.ViewGroup;

import com.ralderia.annot.fillsign.FillAndSignTool.ProfileField;

import java.util.ArrayList;

class ItemClickListener implements View.OnClickListener
{
    final FillAndSignTool owner;
    final ArrayList items;
    final ProfileField item;
    final ViewGroup container;

    ItemClickListener(FillAndSignTool owner, ArrayList items, ProfileField item, ViewGroup container)
    {
        this.owner = owner;
        this.items = items;
        this.item = item;
        this.container = container;
    }

    @Override
    public void onClick(View v)
    {
        owner.removeProfileItem(items, item, container);
    }
}
