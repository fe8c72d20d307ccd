/*
 * Supplies the twelve cells of the first stamp style group, one per drawable in the list. It
 * builds a fresh 150 by 50 dp cell with a 7 dp inset stamp view on every call. The highlight
 * follows one of two rules. Until the user has picked a style, only position 0 is framed. After
 * that, the cell whose position equals the saved stamp index is framed. Reading the preferences
 * here also refreshes the panel's preferences and firstChoose fields, which StampItemClickListener
 * then uses.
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

class StampStyleAdapter extends BaseAdapter
{
	final StampListener panel;
	
	StampStyleAdapter(StampListener _panel)
	{
		this.panel = _panel;
	}
	
    @Override
    public int getCount() 
    {
        // Twelve must stay equal to the length of stamp_list below, because positions index it
        // directly.
        return 12;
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
        // Positions 0 to 11 map in order onto these drawables, and here the position itself is the
        // saved index, with no offset.
        Integer[] stamp_list = { R.drawable._50100_annot_stamp_style0,
                R.drawable._50100_annot_stamp_style1, R.drawable._50100_annot_stamp_style2, R.drawable._50100_annot_stamp_style3, 
                R.drawable._50100_annot_stamp_style4,  R.drawable._50100_annot_stamp_style5, R.drawable._50100_annot_stamp_style6,
                R.drawable._50100_annot_stamp_style7, R.drawable._50100_annot_stamp_style8, R.drawable._50100_annot_stamp_style9, 
                R.drawable._50100_annot_stamp_style10, R.drawable._50100_annot_stamp_style11};
        
        RelativeLayout relativeLayout = new RelativeLayout(panel.context);
        AppContext.getInstance().getAppDisplay();
        int layoutWidth = DensityUtil.dp2px(150.0F);
        AppContext.getInstance().getAppDisplay();
        int layoutHeight = DensityUtil.dp2px(50.0F);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(layoutWidth, layoutHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
         
        StampListener.StampView stamp = panel.new StampView(panel.context);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        linearParams.setMargins(AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F));
        stamp.setLayoutParams(linearParams);
		stamp.setBackgroundResource(stamp_list[position]);
		
		// These are assigned on the shared panel, so every getView call refreshes
		// panel.preferences and panel.firstChoose.
		panel.preferences = AppContext.getInstance().getPreferences();
		// The flag defaults to true when never stored, so on a first run row 0 is framed even
		// though no index has been saved.
		panel.firstChoose = panel.preferences.getBoolean("foxit_annot_stamp", "firstChoose", true);
		// StampItemClickListener writes false to this flag on the first tap, which moves the
		// highlight to the saved index from then on.
		if (panel.firstChoose) 
		{
            if (position == 0) 
            {
                relativeLayout.setBackgroundResource(R.drawable._50100_annot_stamp_selectrect);
            } 
            else 
            {
                relativeLayout.setBackgroundResource(0x00000000);
            }
        } 
		else 
		{
            // A missing index reads as -1, which matches no position, so no cell is framed in that
            // case.
            int index = DisplayUtil.getInt("Stamp", "Index", -1);
            if (position == index) 
            {
                relativeLayout.setBackgroundResource(R.drawable._50100_annot_stamp_selectrect);
            } 
            else 
            {
                // Resource 0 removes the background, so an unselected cell shows no frame.
                relativeLayout.setBackgroundResource(0x00000000);
            }
        }
        
        relativeLayout.addView(stamp);
        return relativeLayout;
    }
}
