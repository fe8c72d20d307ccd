package com.ralderia.read.panel.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.toolbar.items.TitleView;

/**
 * The bookmark button of the top bar: a ribbon, filled when the current page is bookmarked.
 */
class BookmarkButton extends TitleView {
    private static final int SIZE_DP = 24;

    BookmarkButton(Context context) {
        super(context);
        setBookmarked(false);
    }

    void setBookmarked(boolean bookmarked) {
        setImageDrawable(ribbon(bookmarked));
        setSelected(bookmarked);
    }

    private static ShapeDrawable ribbon(boolean filled) {
        Path path = new Path();
        path.moveTo(5, 2);
        path.lineTo(19, 2);
        path.lineTo(19, 22);
        path.lineTo(12, 16);
        path.lineTo(5, 22);
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, SIZE_DP, SIZE_DP));
        int size = DensityUtil.dp2px(SIZE_DP);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setColor(filled ? Color.rgb(0xaf, 0x44, 0xaf) : Color.GRAY);
        drawable.getPaint().setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(2);
        return drawable;
    }
}
