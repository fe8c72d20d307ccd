/*
 * Supplies five grid cells that show the third group of stamp styles. Each call builds a fresh
 * cell without reusing convertView. Each cell is a fixed-size box holding a stamp view with a 7 dp
 * margin on every side. A cell gets the selection rectangle when its position plus 17 equals the
 * saved stamp index.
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

class StampPageThreeAdapter extends BaseAdapter
{
	final StampListener panel;
	
	StampPageThreeAdapter(StampListener _panel)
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
        // Position 0 to 4 maps straight to these five drawables, so getCount must stay equal to
        // the array length.
        Integer[] stamp_list = { R.drawable._50100_annot_stamp_style17,
                R.drawable._50100_annot_stamp_style18, R.drawable._50100_annot_stamp_style19, 
                R.drawable._50100_annot_stamp_style20, R.drawable._50100_annot_stamp_style21};
        RelativeLayout relativeLayout = new RelativeLayout(panel.context);
        AppContext.getInstance().getAppDisplay();
        // Cells are 150 by 50 dp, converted to pixels for the current density.
        int layoutWidth = DensityUtil.dp2px(150.0F);
        AppContext.getInstance().getAppDisplay();
        int layoutHeight = DensityUtil.dp2px(50.0F);
        
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(layoutWidth, layoutHeight);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        
        StampListener.StampView stamp = panel.new StampView(panel.context);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The same 7 dp margin on every side keeps the stamp image inset inside its highlight
        // frame.
        linearParams.setMargins(AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F),AppContext.getInstance().getAppDisplay().dp2px(7.0F));
        stamp.setLayoutParams(linearParams);
        stamp.setBackgroundResource(stamp_list[position]);
        
        relativeLayout.addView(stamp);
        
        // The default of -1 means that when no index is saved, no position plus 17 can match and
        // no cell is highlighted.
        int defaultIndex = DisplayUtil.getInt("Stamp", "Index", -1);
        // This group's cells stand for saved indexes 17 to 21, so position 2 is highlighted when
        // the saved index is 19.
        if ((position + 17) == defaultIndex) 
        {
            relativeLayout.setBackgroundResource(R.drawable._50100_annot_stamp_selectrect);
        } 
        else 
        {
            // Resource 0 clears any background left from an earlier highlight.
            relativeLayout.setBackgroundResource(0x00000000);
        }
        
        return relativeLayout;
    }
}
