package com.ralderia.view.customtoolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * A thin bar in the colour of the selected tool of the custom bar, with a border.
 */
class ToolIconView extends ImageView {
    final CustomToolbarController owner;
    final int borderWidth;
    final int iconSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ToolIconView(CustomToolbarController owner, Context context, int borderWidth, int iconSize) {
        super(context);
        this.owner = owner;
        this.borderWidth = borderWidth;
        this.iconSize = iconSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (owner.selectedPosition < 0 || owner.selectedSlot == null)
            return;
        float w = Math.min(getWidth(), borderWidth * 2 + 1);
        float h = Math.min(getHeight(), iconSize);
        RectF bar = new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(owner.selectedSlot.item.color);
        canvas.drawRect(bar, paint);
    }
}
