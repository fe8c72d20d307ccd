/*
 * Custom view that draws a horizontal hue gradient and lets the user pick a color by tapping it.
 * Its size is fixed at construction from display metrics. The gradient bitmap is built lazily on
 * first draw or pick and freed when the view is detached. A tap clamps a pointer to the view,
 * reads the pixel under it, and reports that color at full opacity to the registered listener.
 * setColor sets a color from outside and hides the pointer.
 */
package com.ralderia.read.func.readbackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;

public class GradientColorPicker extends View implements GestureDetector.OnGestureListener {
    public GradientColorPicker(Context context) {
        this(context, null);
    }

    public GradientColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resources are read from the application context, not from the context passed in.
        this.context = AppContext.getInstance().getApplicationContext();
        initView();
    }

    private void initView() {
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            // On tablets the width is the content width minus 95dp and the height is a fixed
            // 208dp.
            contentWidth = AppContext.getInstance().getAppDisplay().getContentWidth() - dpToPx(95);
            AppContext.getInstance().getAppDisplay();
            contentHeight = DensityUtil.dp2px(208.0F);
        } else {
            int contentW = AppContext.getInstance().getAppDisplay().getScreenWidth();
            int contentH = AppContext.getInstance().getAppDisplay().getScreenHeight();
            // On phones the shorter screen side is used, so the width is the same in either
            // orientation; e.g. 1080x1920 gives 1080 minus 85dp, with a fixed 240dp height.
            if (contentW >= contentH)
                contentW = contentH;
            AppContext.getInstance().getAppDisplay();
            contentHeight = DensityUtil.dp2px(240.0F);
            contentWidth = contentW - dpToPx(85);
        }
        paint = new Paint();
        pointerBitmap = BitmapFactory.decodeResource(context.getResources(), AppResource.getIdentifier(AppResource.R2.drawable, "_30700_pb_colorpicker_point_selected",
                R.drawable._30700_pb_colorpicker_point_selected));
        // Half the marker bitmap's width, used to center the marker on the touch point; it
        // replaces the default of 30.
        pointerRadius = pointerBitmap.getWidth() / 2;
        // Starting marker position, drawn only once selectPointVisible is set.
        pointerPosition = new PointF(dpToPx(100), dpToPx(30));
        gestureDetector = new GestureDetector(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view always takes the size computed in
        // initView.
        viewWidth = contentWidth;
        viewHeight = contentHeight;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the cached gradient over the whole view, then draws the marker centered on the
        // pointer position when it is visible.
        canvas.drawBitmap(getGradual(), null, new Rect(0, 0, viewWidth, viewHeight), paint);
        if (selectPointVisible) {
            canvas.drawBitmap(pointerBitmap, pointerPosition.x - pointerRadius, pointerPosition.y - pointerRadius, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, so the detector keeps receiving events and can report
        // the tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        selectPointVisible = true;
        movePointer(x, y);
        // The color is read at the clamped position, so a tap outside the bounds picks the nearest
        // edge pixel.
        selectedColor = pickPixel(pointerPosition.x, pointerPosition.y);
        invalidate();
        // OR-ing with 0xff000000 forces full alpha in the reported color.
        if (colorListener != null) colorListener.onColorChanged(selectedColor | 0xff000000);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Dragging and flinging do not pick colors; only single taps do.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycling frees the pixel memory. The field is cleared so getGradual rebuilds the bitmap
        // if the view is drawn again.
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // All touch handling goes through the gesture detector, and its result is returned
        // unchanged.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    // Keeps the pointer inside the view bounds
    private void movePointer(float x, float y) {
        // Clamps each axis separately; e.g. x = -5 becomes 0 and x = viewWidth + 10 becomes
        // viewWidth.
        if (x < 0) {
            pointerPosition.x = 0;
        } else if (x > viewWidth) {
            pointerPosition.x = viewWidth;
        } else {
            pointerPosition.x = x;
        }

        if (y < 0) {
            pointerPosition.y = 0;
        } else if (y > viewHeight) {
            pointerPosition.y = viewHeight;
        } else {
            pointerPosition.y = y;
        }
    }

    private int pickPixel(float x, float y) {
        Bitmap bitmap = getGradual();
        int x1 = (int) x;
        int y1 = (int) y;
        // A coordinate equal to the width or height lies outside the bitmap, so it is pulled back
        // to the last column or row; e.g. x = viewWidth reads column viewWidth - 1.
        return bitmap.getPixel(x1 >= bitmap.getWidth() ? bitmap.getWidth() - 1 : x1, y1 >= bitmap.getHeight() ? bitmap.getHeight() - 1 : y1);
    }

    // Lazily builds the horizontal hue gradient bitmap
    private Bitmap getGradual() {
        // The bitmap is created once at the current view size, and later size changes do not
        // rebuild it.
        if (gradientBitmap == null) {
            Paint p = new Paint();
            p.setStrokeWidth(1);
            gradientBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gradientBitmap);
            viewWidth = gradientBitmap.getWidth();
            int height = gradientBitmap.getHeight();
            int[] colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
            // Hues run red, magenta, blue, cyan, green, yellow and back to red across the full
            // width; the stops are evenly spaced because the positions argument is null.
            LinearGradient shader = new LinearGradient(0.0f, 0.0f, (float) viewWidth, 0.0f, colors, null, Shader.TileMode.MIRROR);
            p.setShader(shader);
            canvas.drawRect(0.0f, 0.0f, (float) viewWidth, (float) height, p);
        }
        return gradientBitmap;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorListener = listener;
    }

    public void setColor(int parseColor) {
        // The pointer is hidden because the given color need not match any point on the gradient.
        selectPointVisible = false;
        selectedColor = parseColor;
        invalidate();
    }

    public int getColor() {
        // Returned colors always carry full alpha, the same as the colors that taps report.
        return selectedColor | 0xff000000;
    }

    public void setSelectPointVisible(boolean visible) {
        selectPointVisible = visible;
        invalidate();
    }

    private int dpToPx(int dpi) {
        AppContext.getInstance().getAppDisplay();
        return DensityUtil.dp2px(dpi);
    }

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int contentWidth;
    private int contentHeight;
    private GestureDetector gestureDetector;
    private OnColorChangedListener colorListener;
    private Bitmap gradientBitmap;
    private Bitmap pointerBitmap;
    private int selectedColor;
    private PointF pointerPosition;
    private boolean selectPointVisible;
    private Context context;
    private float pointerRadius = 30;
}
