/*
 * Provides a horizontal top bar with a height taken from a dimension resource, and a fallback size
 * if the lookup throws. getView wraps the container once in a vertical layout, with an optional
 * solid line below the bar. setShowSolidLine only has an effect if it is called before the first
 * getView.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

public class TopBar extends BaseToolBar {
    private LinearLayout container2 = null;
    boolean showSolidLine;

    /**
     * Default sizes, scaled by screen density only when the resource lookup fails.
     */
    protected int topBarHeight = 56;
    protected int solidLineHeight = 1;

    public TopBar(Context context) {
        super(context, LinearLayout.HORIZONTAL);
        initSizes();
        setSize(0, ViewGroup.LayoutParams.MATCH_PARENT, topBarHeight);
    }

    public void setShowSolidLine(boolean showLine){
        showSolidLine = showLine;
    }


    private void initSizes(){
        try {
            topBarHeight = AppResource.getDimension("",R.dimen.ui_topbar_height);
        } catch (Exception e) {
            topBarHeight = scaleToDensity(topBarHeight);
        }
        try {
            solidLineHeight = AppResource.getDimension("",R.dimen.ui_toolbar_solidLine_height);
        } catch (Exception e) {
            solidLineHeight = scaleToDensity(solidLineHeight);
        }
    }

    @Override
    public View getView() {
        // The wrapper is built only once, so later changes to showSolidLine are ignored.
        if(orientation == LinearLayout.HORIZONTAL && container2 == null){
            container2 = new LinearLayout(container.getContext());
            container2.setOrientation(LinearLayout.VERTICAL);
            container2.addView(container);
            if(showSolidLine) {
                View solidline = new View(container.getContext());
                solidline.setBackgroundColor(AppResource.getColor("",R.color.ui_color_toolbar_solid_line));
                // The line is added before it is sized, because its layout params only exist once
                // it has a parent.
                container2.addView(solidline);
                solidline.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                solidline.getLayoutParams().height = solidLineHeight;
            }
        }
        // Bars that are not horizontal never get a wrapper and return the bare container.
        if(orientation == LinearLayout.HORIZONTAL && container2!= null)
            return container2;
        else
            return container;
    }
}
