/*
 * Draws a magnifying lens. moveTo clamps a point inside the main frame's root layout, then
 * captureRegion snapshots a strip of that layout around the point and scales it up twofold into a
 * bitmap shader. onDraw paints the shader in a rectangle above the point, with a grey rounded
 * border around it. moveTo sets both the shader and the bounds, so the view shows nothing until it
 * has run once; touches on the view go through moveTo as well.
 */
package com.ralderia.view.loupe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

public class LoupeView extends View {
    private int loupeSize = 300;// 放大区域的宽度，高度为其一半
    private ShapeDrawable magnifierShape;
    private ShapeDrawable borderShape;
    private Bitmap magnifiedBitmap;
    private Matrix shaderMatrix = new Matrix();
    private int defaultWidth = 60;
    private int defaultHeight = 60;
    /**
     * This initializer runs with the initial loupeSize, so the value is -100; the sized
     * constructor replaces it with loupeOffset.y.
     */
    private int yOffset = -loupeSize / 3;
    /**
     * This page top offset is read once, at construction; moveTo keeps the lens from rising above
     * it.
     */
    private int topMargin;

    public LoupeView(Context context) {
        super(context);
        magnifierShape = new ShapeDrawable(new RectShape());
        float[] outerR = new float[]{8, 8, 8, 8, 8, 8, 8, 8};//四个圆角
        RectF inset = new RectF(4, 4, loupeSize+4, loupeSize/2+4);
        float[] innerR = new float[]{8, 8, 8, 8, 8, 8, 8, 8};//内圆角半径，依次为左上角xy半径，右上角，右下角，左下角
        borderShape = new ShapeDrawable(new RoundRectShape(outerR, inset, innerR));
        topMargin = AppContext.getInstance().getReaderContext().getMainFrame().getPageTopOffset();
    }

    public LoupeView(Context context, int size, Point loupeOffset) {
        super(context);
        // loupeSize is per view, so this size applies only to this LoupeView.
        this.loupeSize = size;
        this.yOffset = loupeOffset.y;
        magnifierShape = new ShapeDrawable(new RectShape());
        float[] outerR = new float[]{8, 8, 8, 8, 8, 8, 8, 8};//四个圆角
        RectF inset = new RectF(4, 4, loupeSize+4, loupeSize/2+4);
        float[] innerR = new float[]{8, 8, 8, 8, 8, 8, 8, 8};//内圆角半径，依次为左上角xy半径，右上角，右下角，左下角
        borderShape = new ShapeDrawable(new RoundRectShape(outerR, inset, innerR));
        topMargin = AppContext.getInstance().getReaderContext().getMainFrame().getPageTopOffset();
    }

    /**
     * The strip is taken from the drawing cache before destroyDrawingCache releases it. With
     * loupeSize 300 at (500, 800), the strip starts at (350, 725) and is 300x150; it is scaled
     * with filtering to 600x300 for the shader. On a layout large enough, the clamps in moveTo
     * keep this strip inside it, which Bitmap.createBitmap requires.
     */
    private void captureRegion(int x, int y) {
        ViewGroup vg = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
        vg.setDrawingCacheEnabled(true);
        vg.buildDrawingCache();
        Bitmap bitmap = vg.getDrawingCache();

        magnifiedBitmap = Bitmap.createBitmap(bitmap, x - loupeSize / 2, y - loupeSize / 4, loupeSize, loupeSize/2);
        vg.destroyDrawingCache();

        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(magnifiedBitmap, magnifiedBitmap.getWidth() * 2, magnifiedBitmap.getHeight() * 2,
                true), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        magnifierShape.getPaint().setShader(shader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return moveTo((int) event.getX(), (int) event.getY());
    }



    /**
     * With loupeSize 300 and a layout 1080 wide, x is held to 154..926, and y is held between 304
     * + topMargin and height - 154. The right and bottom checks run last, so they decide on a
     * layout too small for both bounds. The lens then spans y - loupeSize to y - loupeSize/2, and
     * the border sits 4 pixels outside it on every side. moveTo returns false, so onTouchEvent
     * does not consume the touch.
     */
    public boolean moveTo(int x, int y) {
        //左侧临界点
        if (x < loupeSize / 2 + 4) {
            x = loupeSize / 2 + 4;
        }
        //右侧临界点
        if (x > AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth() - (loupeSize / 2+4)){
            x = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth() - (loupeSize / 2+4);
        }
        //top的临界点
        if (y < loupeSize+4+topMargin) {
            // Lifts y to loupeSize + 4 + topMargin, the same value the check above uses, so the
            // lens and its border stay below the top offset.
            y = loupeSize + 4 + topMargin;
        }
        //bottom的临界点
        if (y > AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight() - (loupeSize / 2+4)) {
            y = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight() - (loupeSize / 2+4);
        }

        captureRegion(x, y);
        // This must follow captureRegion, which installs the shader this matrix is applied to;
        // with the first constructor's defaults the translation is (-150, -100).
        shaderMatrix.setTranslate(-loupeSize / 2, yOffset);
        magnifierShape.getPaint().getShader().setLocalMatrix(shaderMatrix);
        magnifierShape.setBounds(x - loupeSize / 2, y - loupeSize, x + loupeSize / 2, y - loupeSize / 2);
        borderShape.getPaint().setStyle(Paint.Style.STROKE);
        borderShape.getPaint().setStrokeWidth(4);
        borderShape.getPaint().setColor(AppResource.getColor("", R.color.ui_color_grey_ffb1b1b1));
        borderShape.getPaint().setStrokeJoin(Paint.Join.ROUND);
        borderShape.setBounds(x - loupeSize / 2 - 4, y - loupeSize - 4, x + loupeSize / 2 + 4, y - loupeSize / 2 + 4);
        invalidate();
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        magnifierShape.draw(canvas);
        // The border is drawn after the lens so that its stroke lies over the lens edge.
        borderShape.draw(canvas);
    }
}
