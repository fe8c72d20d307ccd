package com.ralderia.home.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

/**
 * A setting chosen from a list, on its own screen; the extra "settingItemName" names it:
 * "volume_key_mode" (what the volume keys do) or "setting_cpdf_collect_type" (when usage data
 * may be sent). A choice is stored at once and closes the screen.
 */
public class ST_CPDFCollectActivity extends Activity {

    private static final int[] VOLUME_KEY_TEXTS = {
            R.string.fx_string_none, R.string.setting_volume_key_action_page_flipping,
            R.string.setting_volume_key_action_zoom};
    private static final int[] COLLECT_TEXTS = {
            R.string.setting_cpdf_collect_disable, R.string.setting_cpdf_collect_wifi,
            R.string.setting_cpdf_collect_wifi_cell};

    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemName = getIntent().getStringExtra("settingItemName");
        final boolean volumeKeys = "volume_key_mode".equals(itemName);
        if (!volumeKeys && !"setting_cpdf_collect_type".equals(itemName)) {
            // No other setting is chosen from a list.
            finish();
            return;
        }
        setTitle(volumeKeys ? R.string.setting_added_volume_key : R.string.setting_cpdf_collect_policy);
        int[] texts = volumeKeys ? VOLUME_KEY_TEXTS : COLLECT_TEXTS;
        String[] labels = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            labels[i] = getString(texts[i]);
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        // Volume key modes are 0..2; collect types are 1..3.
        int current = volumeKeys ? AppContext.getInstance().getSettings().getVolumeKeyMode()
                : AppContext.getInstance().getSettings().getCpdfCollectType() - 1;
        if (current >= 0 && current < labels.length) {
            list.setItemChecked(current, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (volumeKeys) {
                    AppContext.getInstance().getSettings().setVolumeKeyMode(position);
                } else {
                    AppContext.getInstance().getSettings().setCpdfCollectType(position + 1);
                }
                finish();
            }
        });
        setContentView(list);
    }
}
