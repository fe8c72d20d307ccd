package com.ralderia.view.menu;

import android.view.View;

/**
 * The more menu as a menu panel. Choosing any item tells the listener given at construction,
 * which closes the menu.
 */
public class PopupManagerImpl extends ToolBar implements PopupManager {

    public PopupManagerImpl(View.OnClickListener onItemChosen) {
        super(false, false, true);
        setOnItemChosenListener(onItemChosen);
    }

    @Override
    public View getView() {
        return getContentView();
    }
}
