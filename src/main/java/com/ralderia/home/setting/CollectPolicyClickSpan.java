package com.ralderia.home.setting;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The data collection policy text: a click opens the choice of when usage data may be sent.
 */
class CollectPolicyClickSpan extends ClickableSpan {
    final SettingPanel owner;

    CollectPolicyClickSpan(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), ST_CPDFCollectActivity.class);
        intent.putExtra("settingItemName", "setting_cpdf_collect_type");
        AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(intent);
    }
}
