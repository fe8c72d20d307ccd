package com.ralderia.read.func;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

/**
 * Lets the user pick the screen orientation: landscape (0), portrait (1) or free rotation (2).
 */
class ScreenOrientationDialog {
    private final Activity activity;
    private final ListView listView;
    private AlertDialog dialog;

    ScreenOrientationDialog(Activity activity) {
        this.activity = activity;
        String[] modes = new String[]{
                activity.getString(R.string.rd_added_orientation_landscape),
                activity.getString(R.string.rd_added_orientation_portrait),
                activity.getString(R.string.rd_added_orientation_auto)};
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, modes));
    }

    void setSelectedMode(int mode) {
        listView.setItemChecked(mode, true);
    }

    /** Hears the position picked; the listener closes the dialog with close(). */
    void setOnModeSelectedListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(AppResource.getString("rv_screen_rotation_pad", R.string.rv_screen_rotation_pad))
                    .setView(listView)
                    .create();
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }

    void close() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
