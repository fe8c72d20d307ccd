/*
 * Supplies five grid cells that show the second group of stamp styles. Each call builds a fresh
 * cell without reusing convertView. Each cell is a 150 by 50 dp box holding a stamp view inset 7
 * dp. A cell is framed with the selection rectangle when its position plus 12 equals the saved
 * stamp index.
 */
package com.ralderia.annot.stamp;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;

class StampPageTwoAdapter extends BaseAdapter 
{
	final StampListener panel;
	
	StampPageTwoAdapter(StampListener _panel)
	{
		this.panel = _panel;
	}
	
    @Override
    public int getCount() 
    {
        return 5;
    }

    @Override
    public Object getItem(int position) 
    {
        return position;
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // Position 0 to 4 indexes this array directly, so the count returned by getCount must
        // match its five entries.
        Integer[] stamp_list = { R.drawable._50100_annot_stamp_style12,
                R.drawable._50100_annot_stamp_style13, R.drawable._50100_annot_stamp_style14,
                R.drawable._50100_annot_stamp_style15, R.drawable._50100_annot_stamp_style16};
        RelativeLayout relativeLayout = new RelativeLayout(panel.context);
        AppContext.getInstance().getAppDisplay();
        int layoutWidth = DensityUtil.dp2px(150.0F);
        AppContext.getInstance().getAppDisplay();
        int layoutHeight = DensityUtil.dp2px(50.0F);
        // The cell size is set as list layout params so the grid sizes every cell identically.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(layoutWidth, layoutHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
         
        StampListener.StampView stamp = panel.new StampView(panel.context);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each side gets the same 7 dp margin, so the stamp image sits inside the highlight frame.
        linearParams.setMargins(AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F));
        stamp.setLayoutParams(linearParams);
        stamp.setBackgroundResource(stamp_list[position]);
        
        // With no saved index the default -1 never equals position plus 12, so no cell in this
        // group is framed.
        int defaultIndex = DisplayUtil.getInt("Stamp", "Index", -1);
        // This group's cells stand for saved indexes 12 to 16; a saved index of 14 highlights
        // position 2.
        if ((position + 12) == defaultIndex) 
        {
            relativeLayout.setBackgroundResource(R.drawable._50100_annot_stamp_selectrect);
        } 
        else 
        {
            // Resource 0 removes the background so an unselected cell shows no frame.
            relativeLayout.setBackgroundResource(0x00000000);
        }
        
        relativeLayout.addView(stamp);
        return relativeLayout;
    }

}
