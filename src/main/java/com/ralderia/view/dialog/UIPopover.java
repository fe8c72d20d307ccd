package com.ralderia.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A small window that points at a rectangle of the screen with an arrow and shows a content view
 * beside it.
 */
public class UIPopover implements PopupDialog {

    /** Where the arrow sits, i.e. on which side of the rectangle the popover is shown. */
    public static final int ARROW_AUTO = 0;
    public static final int ARROW_LEFT = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_TOP = 3;
    public static final int ARROW_BOTTOM = 4;

    /** Size of the arrow in dp. */
    public static final int ARROW_SIZE = 10;
    /** Height in dp of one row of a popover list. */
    public static final int ITEM_HEIGHT = 48;

    private final Activity activity;
    private final PopupWindow window;
    private final LinearLayout frame;
    private final FrameLayout contentFrame;
    private final ImageView arrowView;
    private final boolean withMask;
    private int lastOffset;
    private int arrowPosition = ARROW_AUTO;

    /**
     * @param withMask  dims the screen behind the popover
     * @param outsideDismiss whether a touch beside the popover closes it
     */
    public static UIPopover create(Activity activity, View content, boolean withMask, boolean outsideDismiss) {
        return new UIPopover(activity, content, withMask, outsideDismiss);
    }

    protected UIPopover(Activity activity, View content, boolean withMask, boolean outsideDismiss) {
        this.activity = activity;
        frame = new LinearLayout(activity);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER_HORIZONTAL);
        arrowView = new ImageView(activity);
        arrowView.setImageDrawable(new ColorDrawable(Color.WHITE));
        int arrow = dp(ARROW_SIZE);
        frame.addView(arrowView, new LinearLayout.LayoutParams(arrow, arrow));
        contentFrame = new FrameLayout(activity);
        contentFrame.setBackgroundColor(Color.WHITE);
        if (content.getParent() instanceof ViewGroup)
            ((ViewGroup) content.getParent()).removeView(content);
        contentFrame.addView(content);
        frame.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(outsideDismiss);
        window.setFocusable(outsideDismiss);
        this.withMask = withMask;
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getContentView() {
        return contentFrame.getChildAt(0);
    }

    /** A popover has its own window, so it keeps no host layout. */
    @Override
    public void attachTo(android.widget.RelativeLayout layout) {
    }

    /** The gap left between the anchor and the arrow when last shown. */
    @Override
    public int getOffset() {
        return lastOffset;
    }

    @Override
    public void setWidth(int width) {
        window.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        window.setHeight(height);
    }

    @Override
    public void setAnimationStyle(int resId) {
        window.setAnimationStyle(resId);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void update(int width, int height) {
        window.update(width, height);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        window.update(x, y, width, height);
    }

    public void setBackgroundResource(int resId) {
        contentFrame.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int color) {
        contentFrame.setBackgroundColor(color);
        arrowView.setImageDrawable(new ColorDrawable(color));
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Marks the popover as belonging to a selected object, which draws its frame highlighted. */
    public void setSelectedState(boolean selected) {
        contentFrame.setSelected(selected);
    }

    /** Lets the user move the popover by dragging its content. */
    public void setSupportsDraggable(boolean draggable) {
        contentFrame.setOnTouchListener(draggable ? new DragMover(this) : null);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /**
     * Shows the popover next to a rectangle in screen coordinates.
     *
     * @param width         content width in pixels, 0 to wrap the content
     * @param height        the height the caller gives; the content takes its own height
     * @param arrowPosition one of the ARROW_ constants
     * @param offset        extra gap between rectangle and arrow in pixels
     */
    public void show(Rect rect, int width, int height, int arrowPosition, int offset) {
        this.arrowPosition = arrowPosition;
        lastOffset = offset;
        window.setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Rect place = place(rect, arrowPosition, width, offset);
        View anchor = activity.getWindow().getDecorView();
        if (window.isShowing())
            window.update(place.left, place.top, -1, -1);
        else {
            window.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, place.left, place.top);
            com.ralderia.view.popup.PopupManager.getInstance().add(window);
            if (withMask)
                dimBehind();
        }
    }

    /** Darkens the screen behind the popover's window. */
    private void dimBehind() {
        View container = window.getContentView().getRootView();
        if (!(container.getLayoutParams() instanceof android.view.WindowManager.LayoutParams))
            return;
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.3f;
        android.view.WindowManager manager = (android.view.WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        manager.updateViewLayout(container, params);
    }

    /** Moves the showing popover next to a new rectangle. */
    public void update(Rect rect, int width, int height) {
        Rect place = place(rect, arrowPosition, width, lastOffset);
        window.update(place.left, place.top, width > 0 ? width : -1, -1);
    }

    private Rect place(Rect rect, int arrowPosition, int width, int offset) {
        frame.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = frame.getMeasuredWidth();
        int h = frame.getMeasuredHeight();
        int x;
        int y;
        switch (arrowPosition) {
            case ARROW_LEFT:
                x = rect.right + offset;
                y = rect.centerY() - h / 2;
                break;
            case ARROW_RIGHT:
                x = rect.left - w - offset;
                y = rect.centerY() - h / 2;
                break;
            case ARROW_BOTTOM:
                x = rect.centerX() - w / 2;
                y = rect.top - h - offset;
                break;
            default:
                x = rect.centerX() - w / 2;
                y = rect.bottom + offset;
                break;
        }
        // kept within the screen's width
        x = Math.min(x, activity.getResources().getDisplayMetrics().widthPixels - w);
        return new Rect(Math.max(0, x), Math.max(0, y), Math.max(0, x) + w, Math.max(0, y) + h);
    }

    @Override
    public boolean isShowing() {
        return window.isShowing();
    }

    @Override
    public void dismiss() {
        if (window.isShowing())
            window.dismiss();
    }

    void moveBy(int dx, int dy) {
        int[] location = new int[2];
        frame.getLocationOnScreen(location);
        window.update(location[0] + dx, location[1] + dy, -1, -1);
    }

    static class DragMover implements View.OnTouchListener {
        final UIPopover popover;
        float lastX;
        float lastY;

        DragMover(UIPopover popover) {
            this.popover = popover;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            switch (event.getActionMasked()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case android.view.MotionEvent.ACTION_MOVE:
                    popover.moveBy((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                default:
                    return false;
            }
        }
    }
}
