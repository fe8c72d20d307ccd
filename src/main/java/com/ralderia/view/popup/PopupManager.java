package com.ralderia.view.popup;

import android.app.Dialog;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Keeps the popups that are showing, so that the back key can close the top one first.
 */
public final class PopupManager {

    private static PopupManager instance;

    private final ArrayList<Object> popups = new ArrayList<>();

    public static synchronized PopupManager getInstance() {
        if (instance == null)
            instance = new PopupManager();
        return instance;
    }

    private PopupManager() {
    }

    /** Registers a shown PopupWindow or Dialog. */
    public void add(Object popup) {
        if (popup instanceof PopupWindow || popup instanceof Dialog) {
            popups.remove(popup);
            popups.add(popup);
        }
    }

    public void remove(Object popup) {
        popups.remove(popup);
    }

    /** Closes the most recent popup that is still showing; false when none is. */
    public boolean hideIfShowing() {
        for (int i = popups.size() - 1; i >= 0; i--) {
            Object popup = popups.remove(i);
            if (popup instanceof PopupWindow && ((PopupWindow) popup).isShowing()) {
                ((PopupWindow) popup).dismiss();
                return true;
            }
            if (popup instanceof Dialog && ((Dialog) popup).isShowing()) {
                ((Dialog) popup).dismiss();
                return true;
            }
        }
        return false;
    }
}
