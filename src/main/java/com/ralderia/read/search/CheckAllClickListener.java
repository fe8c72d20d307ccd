/*
 * Handles taps on the select-all box: marking is enabled only when the box is checked, no search
 * is running and results exist; the box state is then applied to every result and checkedCount set
 * to match.
 */
package com.ralderia.read.search;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {

    final SearchViewPanel panel;

    CheckAllClickListener(SearchViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.selectAllBox.isChecked() && !panel.searching && panel.searchTask.getResults().size() > 0){
            panel.setMarkEnabled(true);
        }else{
            panel.setMarkEnabled(false);
        }
        panel.searchTask.checkAll(panel.selectAllBox.isChecked());
        if(!panel.selectAllBox.isChecked()){
            panel.checkedCount = 0;
        }else{
            panel.checkedCount = panel.searchTask.getResults().size();
        }
    }
}
