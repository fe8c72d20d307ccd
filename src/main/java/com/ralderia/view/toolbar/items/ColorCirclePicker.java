/*
 * Shows a color swatch as a filled circle inside the inherited popup item: a private CircleView is
 * inserted into popupContent, sized to the measured size of the inherited iconView, and repainted
 * in whatever color setColor passes it.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.toolbar.IColorItem;

public class ColorCirclePicker extends ToolbarPopupImpl implements IColorItem {

    private CircleView circleView;
    private RelativeLayout.LayoutParams circleParams;

    public ColorCirclePicker(Context context) {
        super(context);
        circleView = new CircleView(context);
        circleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Inserting at childCount - 1 places the circle just before the last existing child, which
        // is drawn after it and so stays on top.
        popupContent.addView(circleView, popupContent.getChildCount() - 1, circleParams);
        iconView.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "annot_propertycircleitem_selector", R.drawable._30500_annot_propertycircleitem_selector));

    }

    public void setColor(int color) {
        circleView.setColor(color);
    }

    @Override
    public boolean setImageRes(int id) {
        return false;
    }

    private class CircleView extends View {
        private float radius = DensityUtil.dp2px(30);
        private Paint paint;
        private int color;

        public CircleView(Context context) {
            super(context);
            AppContext.getInstance().getSettings();
            // Red is shown until setColor is called.
            color = Color.RED;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1f);
        }

        public void setColor(int color) {
            this.color = color;
            // Requests a redraw so that onDraw paints the new color.
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A measure spec of 0 is UNSPECIFIED, so the icon reports its natural size, which then
            // becomes this view's size.
            iconView.measure(0, 0);
            getLayoutParams().width = iconView.getMeasuredWidth();
            getLayoutParams().height = iconView.getMeasuredHeight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(color);
            // The radius is half the width minus 0.1, truncated; a 60px wide view gives 29.9,
            // stored as 29.
            radius = (int) (getWidth() / 2f - 0.1f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            super.onDraw(canvas);
        }
    }
}
