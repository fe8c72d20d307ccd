/*
 * Handles a tap on a stamp style cell. It records the chosen index on the panel and refreshes all
 * three style grids, the style bar and the preview. If a stamp is being edited, it pushes the
 * choice into that stamp and notifies the editor.
 */
package com.ralderia.annot.stamp;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.util.DisplayUtil;

class StampItemClickListener implements AdapterView.OnItemClickListener
{
	final StampListener panel;
    
    StampItemClickListener(StampListener _panel)
    {
    	this.panel = _panel;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // Clearing firstChoose stops StampStyleAdapter from highlighting row 0 as the default from
        // now on.
        panel.preferences.putBoolean("foxit_annot_stamp", "firstChoose", false);

        // The raw grid position is stored, with no page offset added.
        panel.stampIndex = position;
        // The index is saved as the default only outside editing, so restyling an existing stamp
        // leaves the default for new stamps unchanged.
        if (panel.editState == null) 
        {
            DisplayUtil.putInt("Stamp", "Index", panel.stampIndex);
        }

        // All three adapters are notified so their highlight rectangles are redrawn against the
        // new index.
        panel.firstPageAdapter.notifyDataSetChanged();
        panel.secondPageAdapter.notifyDataSetChanged();
        panel.thirdPageAdapter.notifyDataSetChanged();
        panel.styleBar.update();
        if (panel.stampPreview != null) 
        {
            panel.stampPreview.setStamp(StampIconMapper.getStampIconResId(panel.stampIndex));
        }

        // While editing, the new index goes into the edited stamp's styleIndex before
        // onStyleChanged is called, so the listener sees the updated value.
        if (panel.editState != null) 
        {
        	panel.editState.stamp.styleIndex = panel.stampIndex;
        	panel.editListener.onStyleChanged();
        }
    }
}
