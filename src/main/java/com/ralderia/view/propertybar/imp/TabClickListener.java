package com.ralderia.view.propertybar.imp;

import android.view.View;

/**
 * A tab icon of the property bar makes its tab current.
 */
class TabClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    TabClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        int index = bar.topTabIcons.indexOfChild(v);
        if (index >= 0)
            bar.setSelectedIndex(index);
    }
}
