package com.ralderia.view.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A sheet that slides up from the bottom of a popup: a drag handle above the caller's content.
 * Dragging the handle down far enough, or touching beside the sheet, tells the outside-touch
 * listener, which usually closes the popup.
 */
public class SliderLayout extends RelativeLayout {

    /** Told when the user touches beside the sheet or drags it away. */
    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    private static final int HANDLE_DP = 24;

    private final boolean roundedTop;
    private final boolean withHandle;
    private boolean draggable;
    private LinearLayout sheet;
    private View handle;
    private RelativeLayout contentContainer;
    private OutsideTouchListener outsideTouchListener;
    private float downY;
    private boolean dragging;

    /**
     * @param roundedTop rounds the top corners of the sheet
     * @param draggable  lets the user drag the sheet down
     * @param withHandle shows the drag handle above the content
     */
    public SliderLayout(Context context, AttributeSet attrs, boolean roundedTop, boolean draggable, boolean withHandle) {
        super(context, attrs);
        this.roundedTop = roundedTop;
        this.draggable = draggable;
        this.withHandle = withHandle;
    }

    /** Default height of the drag handle in pixels. */
    public static int getDefSliderHeight() {
        return (int) (HANDLE_DP * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Builds the sheet; call once before setContentView. */
    public void init() {
        if (sheet != null)
            return;
        sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (roundedTop) {
            float r = getDefSliderHeight() / 2f;
            background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        }
        sheet.setBackground(background);

        handle = new HandleView(getContext());
        handle.setVisibility(withHandle ? View.VISIBLE : View.GONE);
        sheet.addView(handle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDefSliderHeight()));

        contentContainer = new RelativeLayout(getContext());
        sheet.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(sheet, params);
    }

    public void setContentView(View view) {
        init();
        contentContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        contentContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Height the handle adds above the content. */
    public int getSliderHeight() {
        return withHandle ? getDefSliderHeight() : 0;
    }

    public void setSliderBackgroundColor(int color) {
        init();
        ((GradientDrawable) sheet.getBackground()).setColor(color);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setOnTouchOutsideListener(OutsideTouchListener listener) {
        outsideTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (draggable && event.getActionMasked() == MotionEvent.ACTION_DOWN && sheet != null
                && event.getY() >= sheet.getTop() && event.getY() <= sheet.getTop() + getSliderHeight()) {
            downY = event.getY();
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sheet == null)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() < sheet.getTop()) {
                    if (outsideTouchListener != null)
                        outsideTouchListener.onOutsideTouch();
                    return true;
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                    sheet.setTranslationY(Math.max(0, event.getY() - downY));
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging)
                    return false;
                dragging = false;
                boolean away = sheet.getTranslationY() > sheet.getHeight() / 3f;
                sheet.setTranslationY(0);
                if (away && outsideTouchListener != null)
                    outsideTouchListener.onOutsideTouch();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A short grey bar centred in the handle area. */
    static class HandleView extends View {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        HandleView(Context context) {
            super(context);
            paint.setColor(0xFFCCCCCC);
        }

        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            float w = getHeight() * 1.5f;
            float h = getHeight() / 6f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRoundRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, h / 2, h / 2, paint);
        }
    }
}
