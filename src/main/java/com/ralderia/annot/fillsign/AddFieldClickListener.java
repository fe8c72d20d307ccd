/*
 * Adds a new editable field row to the profile list in the dialog, then scrolls to it and opens
 * the keyboard on its subject box. The listener holds the shared items list, the dialog views and
 * the row listener, and it hands each new ProfileField to FillAndSignTool.addProfileItemView. The
 * scroll runs later through ScrollToFieldRunnable, which reads this listener's scrollView.
 */
package com.ralderia.annot.fillsign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fillsign.FillAndSignTool.ProfileField;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;

class AddFieldClickListener implements View.OnClickListener
{
    final FillAndSignTool owner;
    final ArrayList items;
    final int maxCount;
    final UIMatchDialog dialog;
    final ViewGroup container;
    final View view;
    final View.OnClickListener listener;
    final ScrollView scrollView;

    AddFieldClickListener(FillAndSignTool owner, ArrayList items, int maxCount, UIMatchDialog dialog, ViewGroup container, View view, View.OnClickListener listener, ScrollView scrollView)
    {
        this.owner = owner;
        this.items = items;
        this.maxCount = maxCount;
        this.dialog = dialog;
        this.container = container;
        this.view = view;
        this.listener = listener;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v)
    {
        // When the list holds exactly maxCount entries, a header titled with the custom-field
        // string is appended first, so the first added field sits under its own header; once past
        // that count, no further header is added.
        if (items.size() == maxCount)
        {
            ProfileField item;
            item = new ProfileField(true, true, AppResource.getString("", R.string.fillsign_profile_custom_field), null, null, null);
            items.add(item);
            owner.addProfileItemView(dialog, container, view, listener, items, item, false);
        }

        // The last entry's divider is shown so it is set apart from the row about to be added; a
        // header entry skips this step.
        ProfileField temp = (ProfileField) items.get(items.size() - 1);
        if (!temp.header)
            temp.dividerView.setVisibility(View.VISIBLE);

        ProfileField item = new ProfileField(false, true, "", AppResource.getString("", R.string.fillsign_profile_type_value), "", null);
        items.add(item);
        owner.addProfileItemView(dialog, container, view, listener, items, item, false);

        // This is posted rather than run now, so scrolling and focus happen after this click
        // handler returns and the new row is in the container.
        AppContext.getInstance().getThreadManager().getMainHandler()
                .post(new ScrollToFieldRunnable(this, item));
    }
}
