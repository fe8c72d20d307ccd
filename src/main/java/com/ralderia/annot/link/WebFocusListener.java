/*
 * When the web field gains focus, shows its check icon and hides the page one; that icon decides
 * which destination OK saves. Losing focus changes nothing.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.ImageView;

class WebFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            pageCheck.setVisibility(View.INVISIBLE);
            webCheck.setVisibility(View.VISIBLE);
        }
    }

    WebFocusListener(LinkTool tool, ImageView imageView, ImageView imageView2) {
        owner = tool;
        pageCheck = imageView;
        webCheck = imageView2;
    }

    final LinkTool owner;
    final ImageView pageCheck;
    final ImageView webCheck;
}
