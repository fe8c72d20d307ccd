/*
 * Click handler for the grid tab. It marks the grid button as selected and the list button as not
 * selected. The active tab gets the dark grey background and the other tab the toolbar grey. It
 * then shows firstLayout and hides secondLayout.
 */
package com.calrilin.cloud.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class GridTabClickListener implements View.OnClickListener {
    final CloudDocView docView;
    final ImageView gridButton;
    final ImageView gridButtonBackground;
    final RelativeLayout firstLayout;
    final ImageView listButton;
    final ImageView listButtonBackground;
    final RelativeLayout secondLayout;

    GridTabClickListener(CloudDocView docView, ImageView listButton, ImageView gridButton, ImageView listButtonBackground, ImageView gridButtonBackground, RelativeLayout firstLayout, RelativeLayout secondLayout) {
        this.docView = docView;
        this.listButton = listButton;
        this.gridButton = gridButton;
        this.listButtonBackground = listButtonBackground;
        this.gridButtonBackground = gridButtonBackground;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public void onClick(View v) {
        listButton.setSelected(false);
        gridButton.setSelected(true);
        // The colors are the reverse of ListTabClickListener's, so the dark grey always sits
        // behind the selected button.
        listButtonBackground.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        gridButtonBackground.setBackgroundColor(AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        // This sets the same layout visibility as ListTabClickListener: firstLayout visible,
        // secondLayout gone.
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
    }

}
