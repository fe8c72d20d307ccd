package com.ralderia.view.dialog;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * A popup of the reader: a content view shown in its own window or in a panel of the main frame.
 */
public interface PopupDialog {

    /** Height in dp of the bar shown at the top of a popup's content. */
    int CONTENT_HEIGHT = 48;

    View getContentView();

    /** Puts the popup into a layout of the main frame; popups with their own window keep it. */
    void attachTo(RelativeLayout layout);

    int getOffset();

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void setWidth(int width);

    void setHeight(int height);

    void setAnimationStyle(int resId);

    void showAtLocation(View parent, int gravity, int x, int y);

    void update(int width, int height);

    void update(int x, int y, int width, int height);

    boolean isShowing();

    void dismiss();

    /**
     * Places the popup beside an anchor rectangle in window coordinates.
     *
     * @param side   0 below the anchor, 1 above it, 2 to its right, 3 to its left
     * @param margin gap between the anchor and the popup
     */
    default void updatePosition(android.graphics.Rect anchor, int width, int height, int side, int margin) {
        int x;
        int y;
        switch (side) {
            case 1:
                x = anchor.centerX() - width / 2;
                y = anchor.top - height - margin;
                break;
            case 2:
                x = anchor.right + margin;
                y = anchor.centerY() - height / 2;
                break;
            case 3:
                x = anchor.left - width - margin;
                y = anchor.centerY() - height / 2;
                break;
            default:
                x = anchor.centerX() - width / 2;
                y = anchor.bottom + margin;
                break;
        }
        update(Math.max(0, x), Math.max(0, y), width, height);
    }

    /** The outermost view of the popup. */
    default View getRootLayout() {
        return getContentView();
    }

    /** Width of the shadow drawn round the content; panels draw none. */
    default int getShadowSize() {
        return 0;
    }

    default void setCustomLayout(RelativeLayout layout) {
        attachTo(layout);
    }

    /** Sizes and places of popups on a phone, where they span the screen's width at its bottom. */
    final class Helper {

        private Helper() {
        }

        public static int getWidth(PopupDialog dialog) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        /** Top left corner of the popup when it sits at the bottom of the screen. */
        public static Point getPosition(PopupDialog dialog) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            View content = dialog.getContentView();
            int height = 0;
            if (content != null) {
                content.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
                height = content.getMeasuredHeight();
            }
            return new Point(0, Math.max(0, metrics.heightPixels - height));
        }

        /** Width of a popover on a tablet: 320 dp. */
        public static int getPadPopupWidth(UIPopover popover) {
            return (int) (320 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
    }
}
