package com.ralderia.home.scan.editpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The page grid of the scan editor's select mode. The cells take their clicks themselves, so the
 * grid shows no pressed state of its own.
 */
public class ChooseGridView extends GridView {

    public ChooseGridView(Context context) {
        super(context);
        init();
    }

    public ChooseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChooseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSelector(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        setDrawSelectorOnTop(false);
    }
}
