package com.ralderia.view.annot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * A thin bar in the colour of the selected tool, shown on the annotation bar.
 */
class ColorPreviewImageView extends ImageView {
    final AnnotToolbar owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ColorPreviewImageView(AnnotToolbar owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TitleViewColor color = new TitleViewColor(owner);
        if (!color.found)
            return;
        paint.setColor(color.value);
        float w = Math.min(getWidth(), owner.barWidth);
        float h = Math.min(getHeight(), owner.barHeight);
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        canvas.drawRect(left, top, left + w, top + h, paint);
    }

    /** The colour of the selected item's style, if an item with a style is selected. */
    static class TitleViewColor {
        boolean found;
        int value;

        TitleViewColor(AnnotToolbar owner) {
            if (owner.selectedItem == null || !(owner.selectedItem.getContentView().getTag() instanceof Integer))
                return;
            Integer tag = (Integer) owner.selectedItem.getContentView().getTag();
            Integer mapped = owner.whiteToColorTag.get(tag);
            if (mapped != null)
                tag = mapped;
            AnnotToolbar.AnnotStyle style = owner.styles.get(tag);
            if (style == null)
                return;
            found = true;
            value = style.getColor();
        }
    }
}
