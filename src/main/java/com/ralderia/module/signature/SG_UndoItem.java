/*
 * Undo record for a placed signature. It keeps the rectangle with top and bottom exchanged and a
 * channel-swapped copy of the signature bitmap. Replaying after low memory reposts it as a sign
 * event through the tool manager, and result frees the bitmap.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_UndoItem;

class SG_UndoItem extends DM_UndoItem {

	private static final long serialVersionUID = 1L;
	public Bitmap mBitmap;
	public int mWidth;
	public int mHeight;
	public RectF mRect;

	public SG_UndoItem(Bitmap bitmap, RectF rect) {
		// Width and height must be set before changeColor, which sizes its pixel buffer from them.
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		changeColor(bitmap);
		// rect.bottom is passed as the new RectF's top, so the stored rect has top and bottom
		// exchanged.
		mRect = new RectF(rect.left, rect.bottom, rect.right, rect.top);
	}

	private void changeColor(Bitmap bitmap) {
		try {
			int[] pixels = new int[mHeight * mWidth];
			bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
			for (int i = 0; i < pixels.length; i++) {
				int pixel = pixels[i];
				// Pixels equal to 0 (transparent black) are kept as they are; for example,
				// 0xFF112233 becomes 0xFF332211.
				if (pixel != 0) {
					int r = Color.red(pixel);
					int g = Color.green(pixel);
					int b = Color.blue(pixel);
					int a = Color.alpha(pixel);
					// swap the red and blue channels of every non-zero pixel
					int daf = Color.argb(a, b, g, r);
					pixels[i] = daf;
				}
			}
			mBitmap = Bitmap
					.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean undo() {
		return false;
	}

	@Override
	public boolean redo() {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	public void result() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
		
	}
	
	@Override
	public boolean redoForOOM() {
		SG_SignEvent addEvent = new SG_SignEvent(this);
		AppContext.getInstance().getReaderContext()
				.getToolManager()
				.notifyEvent(1, "SignatureTool",
						addEvent,
						AppContext.getInstance().getReaderContext()
								.getDocView().getDocument(), null);
		return false;
	}

}
