/*
 * Picks a profile field's text when the dialog is outside edit mode. A filled field's text is
 * stored in FillAndSignTool.cachedText and the dialog is closed with a select result. An empty
 * field instead triggers the passed listener with a null view, then focuses the content box and
 * shows the keyboard.
 */
package com.ralderia.annot.fillsign;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fillsign.FillAndSignTool.ProfileField;
import com.ralderia.app.AppContext;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class ProfileFieldClickListener implements View.OnClickListener
{
    final FillAndSignTool owner;
    final View view;
    final ProfileField item;
    final View.OnClickListener listener;
    final UIMatchDialog dialog;

    ProfileFieldClickListener(FillAndSignTool owner, View view, ProfileField item, View.OnClickListener listener, UIMatchDialog dialog)
    {
        this.owner = owner;
        this.view = view;
        this.item = item;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // While the edit view is visible, clicks on a row do nothing, so typing in edit mode never
        // picks a field.
        if (view.getVisibility() == View.VISIBLE)
            return;

        if (StringUtil2.isEmpty(item.contentEdit.getText().toString()))
        {
            listener.onClick(null);
            item.contentEdit.requestFocus();
            KeyboardUtil.showKeyboard(item.contentEdit);
            return;
        }

        owner.cachedText = item.contentEdit.getText().toString();
        AppSettings config = AppContext.getInstance().getSettings();
        String key = "click_on_page_prompt";
        // The "click_on_page_prompt" flag in the "fill_sign_prompt" settings group is set after
        // the first toast, so the toast appears only until that flag is stored.
        if (!config.getBoolean("fill_sign_prompt", key, false))
        {
            AppContext.getInstance().getToastManager().showToast(-1, R.string.fillsign_sign_click_prompt);
            config = AppContext.getInstance().getSettings();
            key = "click_on_page_prompt";
            config.putBoolean("fill_sign_prompt", key, true);
        }

        // Sends the select result that DialogResultCallback checks, so the dialog is dismissed with
        // mResult set.
        dialog.getListener().onResult(MatchDialog.DIALOG_SELECT);
    }
}
