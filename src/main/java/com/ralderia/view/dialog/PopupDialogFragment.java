/*
 * Shows a content view as a popup in its own dialog window, managed as a support DialogFragment.
 * newInstance wraps the content view in a padded content layout inside a root layout. createDialog
 * later builds the Dialog and sets that root layout as its content. Position, size, gravity and
 * animation are kept in fields, and applyWindowParams copies them into the window attributes. Each
 * setter calls it, but it does nothing until the dialog exists, so values set early take effect
 * when createDialog runs. The showing flag is set after a successful show and cleared on dismiss,
 * detach and destroy; detach also fires the dismiss listener.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.plat.FxDialogFragment;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

public class PopupDialogFragment extends FxDialogFragment implements PopupDialog
{
    /**
     * Outermost view, set as the dialog's content; its scroll position carries the negative
     * offsets from showAtLocation.
     */
    ViewGroup rootLayout;
    /**
     * Holds the content view; when hasShadow is set it also carries the shadow background and
     * padding.
     */
    ViewGroup contentLayout;
    String tag;
    boolean hasMask;
    boolean hasShadow;
    /**
     * Window x/y offset from the gravity edge, written into the window attributes by
     * applyWindowParams; getOffset returns only its y.
     */
    Point offset = new Point();
    int width;
    int height;
    /**
     * Padding on each side of the content when hasShadow is set; otherwise it stays 0, so
     * getExtraHeight is 0 too.
     */
    int shadowSize;
    int shadowOffset;
    /**
     * 0 means the chosen dialog style keeps its own window animation.
     */
    int animationStyle;
    /**
     * Window gravity last passed to showAtLocation; 0 until then.
     */
    int gravity;
    /**
     * Lets showAtLocation skip adding the fragment again while it is already shown.
     */
    boolean showing = false;
    /**
     * Replaced by the app's main activity in createDialog and showAtLocation, so the value stored
     * by init does not last.
     */
    FragmentActivity activity;
    View contentView;
    boolean dimBehind = false;

    PopupWindow.OnDismissListener dismissListener;

    public static PopupDialogFragment newInstance(FragmentActivity activity, View contentView, String tag, boolean hasMask, boolean hasShadow)
    {
        PopupDialogFragment dialog = new PopupDialogFragment();
        dialog.init(activity, contentView, tag, hasMask, hasShadow);
        return dialog;
    }

    /**
     * Builds the view tree root, then content layout, then content view. The content view is first
     * detached from any former parent, because a view can have only one parent and addView would
     * throw otherwise.
     */
    void init(FragmentActivity activity, View contentView, String tag, boolean hasMask, boolean hasShadow)
    {
        this.activity = activity;
        this.contentView = contentView;
        this.tag = tag;
        this.hasMask = hasMask;
        this.hasShadow = hasShadow;

        rootLayout = new RelativeLayout(AppContext.getInstance().getApplicationContext());

        contentLayout = new PopupContentLayout(this, AppContext.getInstance().getApplicationContext());

        // The background is drawn in the padding, so the content sits shadowSize pixels in from
        // each edge.
        if(hasShadow)
        {
            shadowSize = AppResource.getDimensionPixelSize("", R.dimen.ui_popup_window_shadow_length);
            shadowOffset = AppContext.getInstance().getAppDisplay().dp2px(2.0F);
            contentLayout.setBackgroundResource(R.drawable._9_70000_popup_dialog_shadow);
            contentLayout.setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        }

        StringUtil2.removeFromParent(this.contentView);
        contentLayout.addView(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.addView(contentLayout);
    }

    @Override
    public void setCustomLayout(RelativeLayout layout)
    {

    }

    public void setDimBehind(boolean dim)
    {
        dimBehind = dim;
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState)
    {
        activity = AppContext.getInstance().getMainActivity();
        Dialog dialog = new Dialog(activity, hasMask ? R.style.rv_dialog_style : R.style.dialog_style_no_mask);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 0xFFFFFF has a zero alpha byte, so the window background is transparent and only the
        // root layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // createDialog always starts with outside touches cancelling; setOutsideTouchable can
        // change this only once the dialog exists.
        dialog.setCanceledOnTouchOutside(true);
        if(dimBehind) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if(animationStyle != 0) {
            dialog.getWindow().getAttributes().windowAnimations = animationStyle;
        }
        // When the dialog is created again, the root layout may still be attached to the previous
        // window, so it is detached before setContentView adds it.
        if(rootLayout != null) {
            if(rootLayout.getParent() != null)
                StringUtil2.removeFromParent(rootLayout);
            dialog.setContentView(rootLayout);
        }
        // Applies gravity, offset and size that were set before the dialog existed.
        applyWindowParams(dialog);
        return dialog;
    }

    @Override
    public View getRootLayout()
    {
        return rootLayout;
    }

    @Override
    public int getShadowSize()
    {
        return shadowSize;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    /**
     * Copies gravity, offset, width and height into the window. A null dialog is ignored, so
     * callers may call this before the dialog is created or after it is gone. Width and height are
     * written as they stand, including 0.
     */
    private void applyWindowParams(Dialog dialog)
    {
        if(dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if(window != null) {
            window.setGravity(gravity);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if(layoutParams != null) {
                layoutParams.x = offset.x;
                layoutParams.y = offset.y;
                layoutParams.width = width;
                layoutParams.height = height;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void setWidth(int width)
    {
        this.width = width;
        applyWindowParams(getDialog());
    }

    @Override
    public void setHeight(int height)
    {
        this.height = height;
        applyWindowParams(getDialog());
    }

    /**
     * Changes only the size; offset and gravity stay as they were.
     */
    @Override
    public void update(int width, int height)
    {
        this.width = width;
        this.height = height;
        applyWindowParams(getDialog());
    }

    @Override
    public void update(int x, int y, int width, int height)
    {
        offset.x = x;
        offset.y = y;
        this.width = width;
        this.height = height;
        applyWindowParams(getDialog());
    }

    /**
     * For example, with gravity RIGHT|TOP and x = -20, the root layout gets scrollX -20, which
     * draws the content 20 pixels further right. The window itself is placed at x = 0. The same
     * happens for y with BOTTOM gravity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        activity = AppContext.getInstance().getMainActivity();
        // negative offsets are applied by scrolling the content instead of moving the window
        if((gravity&Gravity.RIGHT ) != 0 && x < 0) {
            rootLayout.setScrollX(x);
            x = 0;
        }
        else {
            rootLayout.setScrollX(0);
        }

        if((gravity&Gravity.BOTTOM ) != 0 && y < 0) {
            rootLayout.setScrollY(y);
            y = 0;
        }
        else {
            rootLayout.setScrollY(0);
        }
        this.gravity = gravity;
        offset.x = x;
        offset.y = y;
        // If the dialog already exists, the new position applies at once; otherwise createDialog
        // applies it.
        applyWindowParams(getDialog());
        // The fragment is added only when not already showing; if showFragment fails, showing
        // stays false.
        if(!isShowing() && showFragment(activity.getSupportFragmentManager(), this, tag)) {
            showing = true;
        }
    }

    @Override
    public void superOnSaveInstanceState(Bundle outState)
    {
        super.superOnSaveInstanceState(outState);
    }

    /**
     * Detaching is treated as the end of the popup, so the flag is cleared here and the dismiss
     * listener is told.
     */
    @Override
    public void superOnDetach()
    {
        super.superOnDetach();
        showing = false;
        if(dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void superOnDestroy()
    {
        super.superOnDestroy();
        showing = false;
    }

    @Override
    public boolean isShowing()
    {
        return showing;
    }

    /**
     * The AllowingStateLoss variant lets a dismiss happen after the activity has saved its state.
     * Any exception is printed and the flag is cleared all the same.
     */
    @Override
    public void dismiss()
    {
        try {
            super.dismissAllowingStateLoss();
        } catch(Exception e) {
            e.printStackTrace();
        }
        showing = false;
    }

    /**
     * Returns false without showing when there is no content view. If the normal show throws, a
     * second transaction removes any fragment already under the same tag and adds this one with
     * commitAllowingStateLoss. False is returned only if that also throws.
     */
    private boolean showFragment(FragmentManager manager, DialogFragment dialog, String tag)
    {
        if(dialog == null || contentView == null) {
            return false;
        }

        try {
            super.show(manager, tag);
        } catch(Exception e) {
            e.printStackTrace();
            try {
                //try to clear the old fragment's state and then add current fragment
                FragmentTransaction ft = manager.beginTransaction();
                Fragment old = manager.findFragmentByTag(tag);
                if(old != null) {
                    ft.remove(old);
                }
                ft.add(dialog, tag);
                ft.commitAllowingStateLoss();
            } catch(Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /** Set the window animation style for the popup; applied at once if the dialog already exists
     *  @param animationStyle animation style to be set
     */
    @Override
    public void setAnimationStyle(int animationStyle)
    {
        this.animationStyle = animationStyle;
        Dialog dialog = getDialog();
        if(dialog == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = animationStyle;
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public View getContentView()
    {
        return contentView;
    }

    /** The popup has its own window, so it asks its custom layout only. */
    @Override
    public void attachTo(RelativeLayout layout)
    {
        setCustomLayout(layout);
    }

    /** Vertical shift of the content inside the window. */
    @Override
    public int getOffset()
    {
        return offset.y;
    }

    public int getWidth()
    {
        return width;
    }

    /** Room the shadow takes above and below the content. */
    public int getExtraHeight()
    {
        return shadowSize * 2;
    }

    /** Whether a touch outside the content closes the popup. */
    public void setOutsideTouchable(boolean touchable)
    {
        // With no dialog yet the call has no effect.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(touchable);
    }

    /** Whether the popup's window takes the keyboard focus. */
    public void setFocusable(boolean focusable)
    {
        // Works only on an existing window; a call made before the dialog is created is not
        // stored.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (focusable)
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            else
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /** Lets the user move the popup by dragging its content. */
    public void setSupportsDraggable(boolean draggable)
    {
        // Passing false removes the listener, which ends dragging.
        contentLayout.setOnTouchListener(draggable ? new DragMover(this) : null);
    }

    /**
     * Adds the drag delta to the stored offset. Example: with RIGHT gravity and offset.x 50, a
     * drag of 10 pixels to the right gives dx -10 and a new x of 40. That puts the window 10
     * pixels nearer the right edge, following the finger.
     */
    void moveBy(int dx, int dy)
    {
        // With right or bottom gravity the window offset counts from that edge.
        if((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            dx = -dx;
        }
        if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            dy = -dy;
        }
        update(offset.x + dx, offset.y + dy, width, height);
    }

    /**
     * Turns finger moves on the content layout into window moves. Raw screen coordinates are used
     * because the view moves along with the window, so view-relative coordinates would shift under
     * the finger.
     */
    static class DragMover implements View.OnTouchListener
    {
        final PopupDialogFragment dialog;
        float lastX;
        float lastY;

        DragMover(PopupDialogFragment dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event)
        {
            // The down event is consumed so that the following move events come to this listener.
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_MOVE) {
                // The delta since the last event is cast to int, and the last point is then
                // updated, so each move applies only its own step.
                dialog.moveBy((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
            // Other actions, such as the finger lifting, are not consumed.
            return false;
        }
    }
}
