/*
 * Builds a right-hand pane for the home screen from either a pad or a phone layout and exposes its
 * toolbar and content containers. Each setter places one view into its container, replacing
 * whatever the container held before.
 */
package com.ralderia.home.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

public class HomeRightPane {

    private RelativeLayout rootView;
    private RelativeLayout toolbarView;
    private RelativeLayout contentView;

    public HomeRightPane() {
        // The layout is chosen once, when the pane is built, and both layouts must define the
        // toptoolbar and contentview IDs.
        if( AppContext.getInstance().getAppDisplay().isPad() ) {
            rootView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_hf_home_right_pad, null);
        } else {
            rootView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_hf_home_right_phone, null);
        }
        toolbarView = rootView.findViewById(R.id.toptoolbar);
        contentView = rootView.findViewById(R.id.contentview);
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setToolbarContent(View view) {
        if( view==null )
            return;
        // A view can have only one parent, so it is removed from any current parent before being
        // added. A null view leaves the toolbar as it is.
        if( view.getParent() != null ) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        toolbarView.removeAllViews();
        toolbarView.addView(view);
    }

    public void setMainContent(View view) {
        if( view==null )
            return;
        if( view.getParent() != null ) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public View getToolbarView() {
        return toolbarView;
    }
}
