/*
 * Toggles the profile dialog between edit and view mode, using the visibility of the edit view as
 * the mode flag. Showing the view enters edit mode and relabels the toolbar item Finish. Hiding it
 * saves the profile through FillAndSignTool.saveProfile, hides the keyboard and relabels the item
 * Edit. Each non-header field row then has its edit boxes made focusable or not to match the new
 * mode.
 */
package com.ralderia.annot.fillsign;

import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fillsign.FillAndSignTool.ProfileField;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;

class EditToggleListener implements View.OnClickListener
{
    final FillAndSignTool owner;
    final View view;
    final TitleView toolItem;
    final ViewGroup container;
    final ArrayList items;
    final UIMatchDialog dialog;

    EditToggleListener(FillAndSignTool owner, View view, TitleView toolItem, ViewGroup container, ArrayList items, UIMatchDialog dialog)
    {
        this.owner = owner;
        this.view = view;
        this.toolItem = toolItem;
        this.container = container;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        boolean post = false;
        if (view.getVisibility() != View.VISIBLE)
        {
            view.setVisibility(View.VISIBLE);
            toolItem.setTitleRes(R.string.fx_string_finish);
        }
        else
        {
            view.setVisibility(View.GONE);
            toolItem.setTitleRes(R.string.fx_string_edit);
        }

        // post is read from the new visibility, so it is true exactly when edit mode was just
        // entered.
        if (view.getVisibility() == View.VISIBLE)
            post = true;

        if (!post)
        {
            owner.saveProfile(container, items);
            KeyboardUtil.hideKeyboard(dialog.getWindow().getDecorView());
        }

        for (int i = 0; i < items.size(); i++)
        {
            ProfileField item = (ProfileField) items.get(i);
            if (item.header)
            {
                continue;
            }

            // On leaving edit mode, focus is cleared before the boxes become unfocusable.
            if (!post)
            {
                item.subjectEdit.clearFocus();
                item.contentEdit.clearFocus();
            }

            // Only rows with an editable subject get a focusable subject box and a visible delete
            // view in edit mode.
            if (item.subjectEditable == true)
            {
                item.subjectEdit.setFocusable(post);
                item.subjectEdit.setFocusableInTouchMode(post);
                item.deleteView.setVisibility(post ? View.VISIBLE : View.GONE);
            }

            // The content box of the field keyed "date" keeps its focusability unchanged in both
            // modes.
            if (!StringUtil2.isEqual(item.fieldKey, "date"))
            {
                item.contentEdit.setFocusable(post);
                item.contentEdit.setFocusableInTouchMode(post);
            }
        }
    }
}
