/*
 * Controls a property panel that is shown at a rectangle and fed items as integer codes; the index
 * the user picks is reported through IndexCallback.
 */
package com.ralderia.view.propertybar;

import android.graphics.RectF;

import java.util.ArrayList;

public interface PropertyBarController {
    void showAt(RectF rect);
    void updateRect(RectF rect);
    void hide();
    boolean isShowing();
    void setItems(ArrayList<Integer> items);
    void setVisible(boolean visible);
    void setListener(IndexCallback callback);
    void setArrowVisible(boolean visible);
    android.view.View getPanel();

    public interface IndexCallback{
        void onSelect(int which);
    }
}
