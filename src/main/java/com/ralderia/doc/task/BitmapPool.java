/*
 * Keeps two free lists of RGB_565 bitmaps, so render jobs can reuse buffers instead of allocating
 * them. One list holds whole-page images at DocViewConfig.fixedSize and the other holds 512x512
 * tiles. A caller takes a bitmap with an obtain method and hands it back with the matching recycle
 * method; a bitmap handed back to a full list is not pooled. The tile cap is static, and each
 * construction resets it from the screen size.
 */
package com.ralderia.doc.task;

import android.graphics.Bitmap;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class BitmapPool {
	private ArrayList<Bitmap> pageBitmaps = new ArrayList<Bitmap>(8);
	private ArrayList<Bitmap> tileBitmaps = new ArrayList<Bitmap>(8);
	
	private static int maxPageBitmaps = 2;
	private static int maxTileBitmaps = 4;	
	
	BitmapPool() {
		int rowSize; 
		int colSize;
		int w = AppContext.getInstance().getAppDisplay().getScreenWidth();
		int h = AppContext.getInstance().getAppDisplay().getScreenHeight();
		// This is ceiling division. A 1080x2340 screen gives 3 tiles across and 5 down, so up to
		// 15 tile bitmaps are kept.
		rowSize = (w + 512 - 1) / 512;
		colSize = (h + 512 - 1) / 512;
		maxTileBitmaps = rowSize * colSize;	
	}
	
	protected void release() {
		for (Bitmap bitmap : pageBitmaps) {
			bitmap.recycle();
		}
		for (Bitmap bitmap : tileBitmaps) {
			bitmap.recycle();
		}
		pageBitmaps.clear();
		tileBitmaps.clear();
	}

	protected Bitmap obtainPageBitmap() {
		Bitmap bitmap = null;
		if (pageBitmaps.size() > 0) {
			bitmap = pageBitmaps.remove(0);
		} else {
			try {
				bitmap = Bitmap.createBitmap(DocViewConfig.fixedSize.x, 
					                         DocViewConfig.fixedSize.y, 
					                         Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError memoryError) {
				AppContext.getInstance().getMemoryMonitor().release();
			}
		}
		return bitmap;
	}

	protected void recyclePageBitmap(Bitmap bitmap) {
		if (pageBitmaps.size() < maxPageBitmaps) {
			pageBitmaps.add(bitmap);
		}
	}
	
	protected Bitmap obtainTileBitmap() {
		Bitmap bitmap = null;
		if (tileBitmaps.size() > 0) {
			bitmap = tileBitmaps.remove(0);
		} else {
			try {
				bitmap = Bitmap.createBitmap(512,
											 512, 
						                     Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError memoryError) {
				AppContext.getInstance().getMemoryMonitor().release();
			}
		}
		return bitmap;
	}

	protected void recycleTileBitmap(Bitmap bitmap) {
		if (tileBitmaps.size() < maxTileBitmaps) {
			tileBitmaps.add(bitmap);
		}
	}
}
