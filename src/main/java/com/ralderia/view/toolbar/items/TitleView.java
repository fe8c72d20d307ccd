package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The common bar button: an image and/or a text, or a custom view, that callers put on title and
 * tool bars. It tells a listener when its size changes.
 */
public class TitleView extends ToolbarItem {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private OnSizeChangedListener sizeListener;
    private int lastWidth;
    private int lastHeight;
    private ITB_BaseItem.OnItemStateListener stateListener;
    private android.widget.ImageView indicatorView;

    {
        // the sub text sits after the word with wide margins; a bar button shows it only once it has a text
        if (subTextView != null)
            subTextView.setVisibility(View.GONE);
    }

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, int imageRes) {
        super(context);
        if (imageRes != 0)
            setImageRes(imageRes);
    }

    public TitleView(Context context, View customView) {
        super(context);
        setCustomView(customView);
    }

    public TitleView(Context context, String text) {
        super(context);
        setText(text);
    }

    @Override
    public void setSubText(String text) {
        super.setSubText(text);
        if (subTextView != null)
            subTextView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    /** Called when the item's bounds change size; hands the sizes to the listener. */
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (sizeListener != null)
            sizeListener.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        super.onLayoutChanged(left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (width != lastWidth || height != lastHeight) {
            int oldWidth = lastWidth;
            int oldHeight = lastHeight;
            lastWidth = width;
            lastHeight = height;
            onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }


    /** Whether the item is on the screen and visible. */
    public boolean isShown() {
        return getView().isShown();
    }

    public void setOnItemStateListener(ITB_BaseItem.OnItemStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed && stateListener != null)
            stateListener.onItemStateChanged(this, selected);
    }

    /** The least height of the text's line, in dp; the text's size stays as it is. */
    public void setTextHeight(float height) {
        if (textView != null)
            textView.setMinHeight(DensityUtil.dp2px(height));
    }

    public void setTitleRes(int resId) {
        setText(AppResource.getString("", resId));
    }

    public void setImageDrawable(Drawable drawable) {
        if (imageView != null)
            imageView.setImageDrawable(drawable);
    }

    /** Shows a small marker image after the item's content, e.g. an arrow to a sub menu; 0 hides it. */
    public void setIndicatorResource(int resId) {
        if (indicatorView == null) {
            if (resId == 0)
                return;
            indicatorView = new android.widget.ImageView(container.getContext());
            container.addView(indicatorView);
        }
        if (resId == 0) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setImageResource(resId);
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    /** Tints the image; 0 clears the tint. */
    public void setImageColor(int color) {
        if (imageView == null)
            return;
        if (color == 0)
            imageView.clearColorFilter();
        else
            imageView.setColorFilter(color);
    }

    /** Square size of the image: the art's size in pixels, shown no larger than the bar's icon size. */
    public void setIconSize(int size) {
        if (imageView == null)
            return;
        size = Math.min(size, AppResource.getDimensionPixelSize("ui_bar_icon_size", com.foxit.mobile.pdf.edit.R.dimen.ui_bar_icon_size));
        imageParams.width = size;
        imageParams.height = size;
        if (imageView.getLayoutParams() != null) {
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
            imageView.requestLayout();
        }
    }

    /** Least width of the item in pixels. */
    public void setWidth(int width) {
        container.setMinimumWidth(width);
        if (container.getLayoutParams() != null) {
            container.getLayoutParams().width = width;
            container.requestLayout();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }

    /** Bold text, as bar titles show it. */
    public void applyTitleStyle() {
        if (textView != null)
            textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Plain text, as bar buttons show it. */
    public void applyButtonStyle() {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(android.view.Gravity.CENTER);
        }
    }
}
