/*
 * Dispatches clicks on fill-and-sign toolbar items by the integer tag on each item's content view.
 * Tags 200 to 206 come from sub-button bars: the chosen entry replaces the main button at the same
 * index, the new tag list is saved, that button is activated and the popup closes. Any other
 * nonzero tag is passed directly to onButtonClicked.
 */
package com.ralderia.annot.fillsign;

import android.view.View;

import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;

class ToolbarItemClickListener implements ITB_BaseItem.OnItemClickListener
{
    final FillAndSignTool owner;

    ToolbarItemClickListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem menu, View v)
    {
        if (menu == null)
            return;
        // A tag of 0 is ignored.
        int id = (int) menu.getContentView().getTag();
        if (id == 0)
            return;

        switch (id)
        {
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
                boolean handled = false;
                for (int i = 0; i < owner.subButtons.size(); i++)
                {
                    ArrayList<TitleView> buttons = owner.subButtons.get(i);
                    if (buttons == null)
                        continue;
                    for (int j = 0; j < buttons.size(); j++)
                    {
                        if (buttons.get(j) == menu)
                        {
                            // Any button that is currently selected goes through onButtonClicked
                            // first, before the main button changes.
                            if (owner.selectedButton != null)
                                owner.onButtonClicked(owner.selectedButton);
                            int baseTag = owner.whiteToBaseTag.get(id);
                            int baseIcon = owner.iconMap.get(baseTag);
                            TitleView mainToolItem = owner.buttons.get(i);
                            mainToolItem.getContentView().setTag(baseTag);
                            mainToolItem.setImageRes(baseIcon);
                            // BUTTON_WORDS is indexed from tag 151, so a base tag of 155 reads
                            // entry 4.
                            mainToolItem.setText(AppResource.getString("", FillAndSignTool.BUTTON_WORDS[baseTag - 151]));
                            // Removing and then adding at index i replaces the saved tag in place,
                            // which keeps the list order aligned with buttons and subButtons.
                            owner.buttonTags.remove(i);
                            owner.buttonTags.add(i, baseTag);
                            owner.saveTags(owner.buttonTags);
                            owner.onButtonClicked(mainToolItem);
                            handled = true;
                            break;
                        }
                    }
                    if (handled) break;
                }
                // The popup closes even when no sub-bar contained the item.
                if (owner.popupDialog != null && owner.popupDialog.isShowing())
                    owner.popupDialog.dismiss();
                break;
            default:
                owner.onButtonClicked((TitleView) menu);
                break;
        }
    }
}
