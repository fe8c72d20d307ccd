package com.ralderia.module.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

import java.io.InputStream;

/**
 * The pad a signature is drawn on, with clear, cancel and done buttons, or picked as an image. The
 * strokes are kept as text ("x,y x,y;x,y ...") so a signature can be drawn again and edited.
 */
class SignatureDrawView {
    /** Told the finished signature: its bitmap, the ink bounds, 0 drawn or 1 picked, the strokes. */
    interface DrawCallback {
        void onSignatureReady(Bitmap bitmap, Rect rect, int code, String data);

        void onCancel();

        boolean canSave();
    }

    static final int REQUEST_PICK_IMAGE = 0x5347;

    private DrawCallback callback;
    private final InkView inkView;
    private final LinearLayout root;
    private float strokeWidth = 6f;
    private int penColor = Color.BLACK;
    private boolean editMode;

    SignatureDrawView() {
        Context context = AppContext.getInstance().getApplicationContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        inkView = new InkView(context);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, R.string.fx_string_clear_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inkView.clear();
            }
        }));
        bar.addView(button(context, R.string.fx_string_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancel();
            }
        }));
        bar.addView(button(context, R.string.fx_string_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        root.addView(inkView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
    }

    private static Button button(Context context, int text, View.OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    View getView() {
        return root;
    }

    void setCallback(DrawCallback callback) {
        this.callback = callback;
    }

    /** Prepares a pad of width x height, showing the strokes of data (or bitmap) to edit. */
    void init(int width, int height, String data, Bitmap bitmap, Rect rect, Integer viewMode, Float strokeWidth, String penColor) {
        root.setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        if (strokeWidth != null)
            this.strokeWidth = strokeWidth;
        if (penColor != null) {
            try {
                this.penColor = Color.parseColor(penColor);
            } catch (IllegalArgumentException ignored) {
                // keeps black
            }
        }
        inkView.paint.setStrokeWidth(this.strokeWidth);
        inkView.paint.setColor(this.penColor);
        inkView.load(data);
        if (data == null || data.length() == 0) {
            inkView.image = bitmap;
            inkView.imageRect = rect;
            inkView.invalidate();
        }
    }

    /** In edit mode the pad takes no strokes. */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    void pause() {
        inkView.cancelStroke();
    }

    void release() {
        inkView.clear();
        callback = null;
    }

    /** A picked image (REQUEST_PICK_IMAGE) becomes the signature as it is. */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null)
                in.close();
            if (bitmap != null && callback != null)
                callback.onSignatureReady(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, null);
        } catch (java.io.IOException e) {
            AppContext.getInstance().getToastManager().show(R.string.sg_signer_share_failed);
        }
    }

    private void finish() {
        if (callback == null || inkView.isEmpty() || !callback.canSave())
            return;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(inkView.getWidth(), 1), Math.max(inkView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        inkView.drawInk(new Canvas(bitmap));
        if (inkView.image != null) {
            callback.onSignatureReady(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, null);
            return;
        }
        RectF bounds = new RectF();
        inkView.path.computeBounds(bounds, true);
        int pad = (int) Math.ceil(strokeWidth);
        Rect rect = new Rect((int) bounds.left - pad, (int) bounds.top - pad, (int) bounds.right + pad, (int) bounds.bottom + pad);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        callback.onSignatureReady(bitmap, rect, 0, inkView.strokes.toString());
    }

    /** Draws the strokes under the finger. */
    class InkView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        final StringBuilder strokes = new StringBuilder();
        Bitmap image;
        Rect imageRect;
        private boolean drawing;

        InkView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        boolean isEmpty() {
            return path.isEmpty() && image == null;
        }

        void clear() {
            image = null;
            imageRect = null;
            path.reset();
            strokes.setLength(0);
            invalidate();
        }

        void cancelStroke() {
            drawing = false;
        }

        void load(String data) {
            clear();
            if (data == null || data.length() == 0)
                return;
            for (String stroke : data.split(";")) {
                String[] points = stroke.trim().split(" ");
                for (int i = 0; i < points.length; i++) {
                    String[] xy = points[i].split(",");
                    if (xy.length != 2)
                        continue;
                    float x = Float.parseFloat(xy[0]);
                    float y = Float.parseFloat(xy[1]);
                    if (i == 0)
                        path.moveTo(x, y);
                    else
                        path.lineTo(x, y);
                }
            }
            strokes.append(data);
            invalidate();
        }

        void drawInk(Canvas canvas) {
            if (image != null)
                canvas.drawBitmap(image, imageRect, new Rect(0, 0, getWidth(), getHeight()), null);
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawInk(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (editMode)
                return false;
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    drawing = true;
                    path.moveTo(x, y);
                    if (strokes.length() > 0)
                        strokes.append(';');
                    strokes.append(x).append(',').append(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!drawing)
                        return true;
                    path.lineTo(x, y);
                    strokes.append(' ').append(x).append(',').append(y);
                    break;
                default:
                    drawing = false;
                    break;
            }
            invalidate();
            return true;
        }
    }
}
