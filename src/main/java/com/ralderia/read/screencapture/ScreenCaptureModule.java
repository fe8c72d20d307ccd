/*
 * Adds a screen-capture item to the reader's file menu and runs the crop overlay it opens.
 * loadModule adds the menu item and registers four listeners that unloadModule removes. The
 * listeners share this object's package fields: the toolbar and crop views, the selection flag and
 * the orientation flag. CropView2 lets the user draw, resize and move a rectangle and writes the
 * crop origin and size. saveScreenshot and saveToGallery use these to cut a JPEG from the
 * screenshot image's drawing cache. Both save paths then report the area to the event manager as a
 * DM_RectF on the current page.
 */
package com.ralderia.read.screencapture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.PageEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCaptureModule implements AppModule {
	String lastCapturePath;
	String lastCaptureName;

	/**
	 * Handle radius and touch padding are both 9 dp converted to pixels; the handle radius also
	 * sets the crop view's margins, its size and its corner circles.
	 */
	public ScreenCaptureModule() {
		AppContext.getInstance().getAppDisplay();
		handleRadius = DensityUtil.dp2px(9.0F);
		AppContext.getInstance().getAppDisplay();
		touchPadding = DensityUtil.dp2px(9.0F);
	}

	@Override
	public boolean loadModule() {
		PopupManager popupManager = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager();
		// Entry 1 is created only when the popup manager has none, so an existing file menu entry
		// is reused.
		if (popupManager.getEntry(1) == null)
			popupManager.addEntry(new ViewBarEntry(1, AppResource.getString("rd_menu_file", R.string.rd_menu_file)));
		// The click listener is bound to this module; CopyPermissionListener later sets the item's
		// enabled state.
		menuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 12, AppResource.getString("rd_snapshot_screencapture", R.string.rd_snapshot_screencapture),
				R.drawable._70000_more_screen_capture, new CaptureMenuClickListener(this));
		popupManager.addItem(1, menuItem);

		// Field initialisers run before the constructor body, so all four listeners exist here;
		// each one is unregistered in unloadModule.
		AppContext.getInstance().getReaderContext().registerLifecycleListener(orientationListener);
		AppContext.getInstance().getReaderContext().registerDocEventListener(keyListener);
		AppContext.getInstance().getEventManager().registerListener(viewListener);
		AppContext.getInstance().getReaderContext().registerDocumentChangeListener(documentListener);
		return true;
	}

	@Override
	public boolean unloadModule() {
		AppContext.getInstance().getReaderContext().unregisterLifecycleListener(orientationListener);
		AppContext.getInstance().getReaderContext().unregisterDocEventListener(keyListener);
		AppContext.getInstance().getEventManager().unregisterListener(viewListener);
		AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(documentListener);

		return true;
	}

	@Override
	public String getName() {
		return "ScreenCapture";
	}

	/**
	 * Set on pause by OrientationListener and set to true by saveScreenshot in landscape;
	 * reapplied on resume while the overlay is shown.
	 */
	boolean landscape;
	private AppLifecycleListener orientationListener = new OrientationListener(this);

	private DocEventListener keyListener = new BackKeyListener(this);

	/**
	 * Null means no overlay. BackKeyListener and finishCapture remove this view and null it, and
	 * OrientationListener acts only while it is non-null.
	 */
	View toolbarView;
	private View rootLayout;
	CropView2 cropView;
	/**
	 * Divided by ten and added to the crop left when the selected area is reported.
	 */
	float baseOffset;
	/**
	 * True only after a touch ends on a rectangle with non-zero width and height; finishCapture
	 * and saveScreenshot save only when it is set.
	 */
	boolean hasSelection;
	ImageView screenshotImage;
	ImageView pageIcon;
	ImageView menuIcon;
	ImageView saveButton;
	ImageView shareButton;
	/**
	 * Static, so it is shared by every instance; BackKeyListener reaches it through the class, and
	 * both overlay views are removed from it.
	 */
	static ViewGroup rootContainer;
	int handleRadius;
	int touchPadding;

	/**
	 * Overlay that dims everything outside a selection rectangle and draws a handle at each
	 * corner. The sel fields hold the raw corners, which a drag can invert; selectionRect is their
	 * normalised form, used for drawing and for the crop fields. Touch input keeps every corner at
	 * least two handle radii from the view edges. All four raw corners at zero mean there is no
	 * selection yet.
	 */
	class CropView2 extends View {
		private Rect selectionRect = new Rect(0, 0, 0, 0);
		private Paint mPaint = new Paint();
		private Paint mPaint2 = new Paint();
		private Paint fillPaint = new Paint();
		private Paint strokePaint = new Paint();

		private int viewWidth;
		private int viewHeight;

		private int selLeft;
		private int selTop;
		private int selRight;
		private int selBottom;
		private int boundLeft;
		private int boundRight;
		private int boundTop;
		private int boundBottom;

		private boolean dragging;
		/**
		 * 0 moves the whole rectangle; 1 to 4 drag the raw corners (left, top), (left, bottom),
		 * (right, top) and (right, bottom).
		 */
		private int dragMode;
		private int lastTouchX;
		private int lastTouchY;

		public CropView2(Context context) {
			super(context);
			// Four fifths of the screen width plus four handle radii, which covers the two-radius
			// margin on each side; a 1000 px screen with a 27 px radius gives 800 + 108 = 908 px.
			viewWidth = AppContext.getInstance().getAppDisplay().getScreenWidth() * 4 / 5 + handleRadius * 4;
			Rect frame = new Rect();
			AppContext.getInstance().getReaderContext().getMainFrame().getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// Height is taken from the bottom of the window's visible display frame rather than
			// from the screen height.
			viewHeight = frame.bottom * 4 / 5 + handleRadius * 4;
		}

		public int getViewWidth() {
			return viewWidth;
		}

		public int getViewHeight() {
			return viewHeight;
		}

		/**
		 * Sets the raw corners and the crop fields from the rect without redrawing. With radius
		 * 27, a rect starting at (54, 54) gives crop origin (0, 0).
		 */
		public void setSelection(Rect rect) {
			selectionRect.set(rect.left, rect.top, rect.right, rect.bottom);
			selLeft = selectionRect.left;
			selTop = selectionRect.top;
			selRight = selectionRect.right;
			selBottom = selectionRect.bottom;
			cropLeft = selectionRect.left - handleRadius * 2;
			cropTop = selectionRect.top - handleRadius * 2;
			cropWidth = selectionRect.right - selectionRect.left;
			cropHeight = selectionRect.bottom - selectionRect.top;
		}

		/**
		 * Paints are reset on each draw; nothing is drawn while all four raw corners are zero.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();

			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#40666666"));
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));

			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.parseColor("#FF3D97FC"));
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setStrokeWidth(handleRadius / 2);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(Color.parseColor("#FFFFFFFF"));
			fillPaint.setAntiAlias(true);
			fillPaint.setDither(true);
			fillPaint.setStrokeWidth(handleRadius / 2);

			if (selLeft != 0 || selTop != 0 || selRight != 0 || selBottom != 0) {
				this.setBackgroundColor(Color.parseColor("#00000000"));
				// Normalises the raw corners: raw left 300 and right 100 give a rect from 100 to
				// 300, and the same holds for top and bottom.
				if (selRight < selLeft) {
					if (selBottom < selTop) {
						selectionRect.set(selRight, selBottom, selLeft, selTop);
					} else {
						selectionRect.set(selRight, selTop, selLeft, selBottom);
					}
				} else {
					if (selBottom < selTop) {
						selectionRect.set(selLeft, selBottom, selRight, selTop);
					} else {
						selectionRect.set(selLeft, selTop, selRight, selBottom);
					}
				}
				// The crop fields are recomputed on every draw, so the save methods use the
				// rectangle last drawn, shifted by the two-radius margin.
				cropLeft = selectionRect.left - handleRadius * 2;
				cropTop = selectionRect.top - handleRadius * 2;
				cropWidth = selectionRect.right - selectionRect.left;
				cropHeight = selectionRect.bottom - selectionRect.top;

				// Dim everything outside the selection
				if(AppConfig.sdkInt >= Build.VERSION_CODES.O) {
					canvas.clipRect(selectionRect, Region.Op.DIFFERENCE);
				} else {
					canvas.clipRect(selectionRect, Region.Op.XOR);
				}
				canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), mPaint);
				// Restoring drops the clip so the border and handles can draw over the selection;
				// the new save pairs with the final restore.
				canvas.restore();
				canvas.save();

				mPaint2.setStyle(Paint.Style.STROKE);
				mPaint2.setColor(Color.parseColor("#FF3D97FC"));
				mPaint2.setAntiAlias(true);
				mPaint2.setDither(true);
				mPaint2.setStrokeWidth(DensityUtil.dp2px(1.0F));
				canvas.drawRect(selectionRect, mPaint2);

				// Each handle is a white filled circle with a blue outline, drawn at the raw
				// corners, which are the same four points as the normalised ones.
				canvas.drawCircle(selLeft, selTop, handleRadius, fillPaint);
				canvas.drawCircle(selLeft, selTop, handleRadius, strokePaint);
				canvas.drawCircle(selLeft, selBottom, handleRadius, fillPaint);
				canvas.drawCircle(selLeft, selBottom, handleRadius, strokePaint);
				canvas.drawCircle(selRight, selTop, handleRadius, fillPaint);
				canvas.drawCircle(selRight, selTop, handleRadius, strokePaint);
				canvas.drawCircle(selRight, selBottom, handleRadius, fillPaint);
				canvas.drawCircle(selRight, selBottom, handleRadius, strokePaint);

			}
			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Bounds are recomputed per event from the current view size, inset by two handle
			// radii.
			boundLeft = handleRadius * 2;
			boundRight = viewWidth - handleRadius * 2;
			boundTop = handleRadius * 2;
			boundBottom = viewHeight - handleRadius * 2;
			// A quarter inch in pixels is the grab radius for a corner; 480 dpi gives 120 px.
			float threshold = AppContext.getInstance().getAppDisplay().getDpi() * 0.25f;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// With no selection, the first touch starts a new rectangle. The clamped touch
				// point becomes both corners, and the drag then resizes it from the right-bottom
				// corner.
				if (selLeft == 0 && selTop == 0 && selRight == 0 && selBottom == 0) {
					dragMode = 0;
					selLeft = (int) event.getX();
					selTop = (int) event.getY();
					// A point strictly inside the bounds is used as it is.
					if (selLeft > boundLeft && selLeft < boundRight && selTop > boundTop && selTop < boundBottom) {

					} else {
						if (selLeft <= boundLeft) {
							selLeft = boundLeft;
						}
						if (selLeft >= boundRight) {
							selLeft = boundRight;
						}
						if (selTop <= boundTop) {
							selTop = boundTop;
						}
						if (selTop >= boundBottom) {
							selTop = boundBottom;
						}
					}
					selRight = selLeft;
					selBottom = selTop;

					dragMode = 4;
				} else {
					// Corners are tested in order 1 to 4, so on a small rectangle where two
					// corners fall within the threshold the earlier one wins. A touch inside the
					// rectangle away from the corners moves it. Anything else returns false, and
					// the view then gets no more events from that gesture.
					lastTouchX = (int) event.getX();
					lastTouchY = (int) event.getY();
					if (Math.abs(lastTouchX - selLeft) <= threshold && Math.abs(lastTouchY - selTop) <= threshold) {
						dragMode = 1;
					} else if (Math.abs(lastTouchX - selLeft) <= threshold && Math.abs(lastTouchY - selBottom) <= threshold) {
						dragMode = 2;
					} else if (Math.abs(lastTouchX - selRight) <= threshold && Math.abs(lastTouchY - selTop) <= threshold) {
						dragMode = 3;
					} else if (Math.abs(lastTouchX - selRight) <= threshold && Math.abs(lastTouchY - selBottom) <= threshold) {
						dragMode = 4;
					} else if (Math.min(selLeft, selRight) <= lastTouchX && lastTouchX <= Math.max(selLeft, selRight)
							&& Math.min(selTop, selBottom) <= lastTouchY && lastTouchY <= Math.max(selTop, selBottom)) {
						dragMode = 0;
					} else {
						return false;
					}
				}
				// MOVE, UP and CANCEL act only after a DOWN that set this flag.
				dragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Save and share are enabled from the corners as they stood before this move is
				// applied.
				if (!dragging){
					return false;
				}else if (selLeft == selRight || selTop == selBottom) {
					saveButton.setEnabled(false);
					shareButton.setEnabled(false);
				} else {
					saveButton.setEnabled(true);
					shareButton.setEnabled(true);
				}
				// Shifts all four corners by the finger's movement, clamps the result by the left
				// and top corners and then by the right and bottom ones, and moves the whole
				// rectangle each time so its size is kept. With bounds 54..854, selLeft 40 gives
				// moveX 14 and shifts both sides right by 14.
				if (dragMode == 0) {
					int moveX = (int) event.getX() - lastTouchX;
					int moveY = (int) event.getY() - lastTouchY;
					lastTouchX = (int) event.getX();
					lastTouchY = (int) event.getY();
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
					moveX = Math.max(boundLeft, Math.min(boundRight, selLeft)) - selLeft;
					moveY = Math.max(boundTop, Math.min(boundBottom, selTop)) - selTop;
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
					moveX = Math.max(boundLeft, Math.min(boundRight, selRight)) - selRight;
					moveY = Math.max(boundTop, Math.min(boundBottom, selBottom)) - selBottom;
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
				}
				// A corner drag sets that corner to the finger and clamps it into the bounds. The
				// other corners stay put, so the rectangle can invert, and onDraw normalises it.
				if (dragMode == 1) {
					selLeft = (int) event.getX();
					selTop = (int) event.getY();
					if (selLeft <= boundLeft) {
						selLeft = boundLeft;
					}
					if (selLeft >= boundRight) {
						selLeft = boundRight;
					}
					if (selTop <= boundTop) {
						selTop = boundTop;
					}
					if (selTop >= boundBottom) {
						selTop = boundBottom;
					}
				}

				if (dragMode == 2) {
					selLeft = (int) event.getX();
					selBottom = (int) event.getY();
					if (selLeft <= boundLeft) {
						selLeft = boundLeft;
					}
					if (selLeft >= boundRight) {
						selLeft = boundRight;
					}
					if (selBottom >= boundBottom) {
						selBottom = boundBottom;
					}
					if (selBottom <= boundTop) {
						selBottom = boundTop;
					}
				}

				if (dragMode == 3) {
					selRight = (int) event.getX();
					selTop = (int) event.getY();
					if (selRight >= boundRight) {
						selRight = boundRight;
					}
					if (selRight <= boundLeft) {
						selRight = boundLeft;
					}
					if (selTop <= boundTop) {
						selTop = boundTop;
					}
					if (selTop >= boundBottom) {
						selTop = boundBottom;
					}
				}

				if (dragMode == 4) {
					selRight = (int) event.getX();
					selBottom = (int) event.getY();
					if (selRight >= boundRight) {
						selRight = boundRight;
					}
					if (selRight <= boundLeft) {
						selRight = boundLeft;
					}
					if (selBottom >= boundBottom) {
						selBottom = boundBottom;
					}
					if (selBottom <= boundTop) {
						selBottom = boundTop;
					}
				}
				// Redraws so onDraw recomputes the crop fields from the new corners.
				invalidate();
				return true;
			// Applies the final position the same way as MOVE, then decides whether a usable
			// selection exists.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!dragging)
					return false;

				if (dragMode == 0) {
					int moveX = (int) event.getX() - lastTouchX;
					int moveY = (int) event.getY() - lastTouchY;
					lastTouchX = (int) event.getX();
					lastTouchY = (int) event.getY();
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
					moveX = Math.max(boundLeft, Math.min(boundRight, selLeft)) - selLeft;
					moveY = Math.max(boundTop, Math.min(boundBottom, selTop)) - selTop;
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
					moveX = Math.max(boundLeft, Math.min(boundRight, selRight)) - selRight;
					moveY = Math.max(boundTop, Math.min(boundBottom, selBottom)) - selBottom;
					selLeft += moveX;
					selTop += moveY;
					selRight += moveX;
					selBottom += moveY;
				}

				if (dragMode == 1) {
					selLeft = (int) event.getX();
					selTop = (int) event.getY();
					if (selLeft <= boundLeft) {
						selLeft = boundLeft;
					}
					if (selLeft >= boundRight) {
						selLeft = boundRight;
					}
					if (selTop <= boundTop) {
						selTop = boundTop;
					}
					if (selTop >= boundBottom) {
						selTop = boundBottom;
					}
				}

				if (dragMode == 2) {
					selLeft = (int) event.getX();
					selBottom = (int) event.getY();
					if (selLeft <= boundLeft) {
						selLeft = boundLeft;
					}
					if (selLeft >= boundRight) {
						selLeft = boundRight;
					}
					if (selBottom >= boundBottom) {
						selBottom = boundBottom;
					}
					if (selBottom <= boundTop) {
						selBottom = boundTop;
					}
				}

				if (dragMode == 3) {
					selRight = (int) event.getX();
					selTop = (int) event.getY();
					if (selRight >= boundRight) {
						selRight = boundRight;
					}
					if (selRight <= boundLeft) {
						selRight = boundLeft;
					}
					if (selTop <= boundTop) {
						selTop = boundTop;
					}
					if (selTop >= boundBottom) {
						selTop = boundBottom;
					}
				}

				if (dragMode == 4) {
					selRight = (int) event.getX();
					selBottom = (int) event.getY();
					if (selRight >= boundRight) {
						selRight = boundRight;
					}
					if (selRight <= boundLeft) {
						selRight = boundLeft;
					}
					if (selBottom >= boundBottom) {
						selBottom = boundBottom;
					}
					if (selBottom <= boundTop) {
						selBottom = boundTop;
					}
				}

				// A zero width or height disables save and share and clears hasSelection; this is
				// where the flag is set at the end of a touch.
				if (selLeft == selRight || selTop == selBottom) {
					saveButton.setEnabled(false);
					shareButton.setEnabled(false);
					hasSelection = false;
				} else {
					saveButton.setEnabled(true);
					shareButton.setEnabled(true);
					hasSelection = true;
				}

				// Ends the drag, so further MOVE events are ignored until the next accepted DOWN.
				dragging = false;
				break;
			}
			return true;
		}
	}

	public void refreshScreen() {
		// Posting to the root layout's queue runs the refresh later on the UI thread.
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().post(new RefreshScreenRunnable(this));
	}

	/**
	 * With a selection, saves the JPEG through saveToGallery, shows a toast and removes the
	 * overlay. Otherwise it disables save and share and keeps the overlay. In both cases the area
	 * is reported.
	 */
	public void finishCapture() {
		if (hasSelection) {
			saveToGallery();
			AppContext.getInstance().getToastManager().show(-1,
					AppResource.getString(AppResource.R2.string, "rd_snapshot_screencapture_texteditdialog_text_save", R.string.rd_snapshot_screencapture_texteditdialog_text_save));
			rootContainer.removeView(toolbarView);
			rootContainer.removeView(cropView);
			toolbarView = null;
			cropView = null;
		} else {
			saveButton.setEnabled(false);
			shareButton.setEnabled(false);
		}
		// Report the captured area in page coordinates
		DM_RectF rect = new DM_RectF();
		// The top is computed in integers before the crop top is added: a raw height of 1800 gives
		// 7200 / 45 = 160. The crop fields keep their last values after the overlay is removed.
		float left = baseOffset / 10 + cropLeft;
		float top = AppContext.getInstance().getAppDisplay().getRawScreenHeight() * 4 / 45 + cropTop;
		rect.set(left, top, left + cropWidth, top + cropHeight);
		AppContext.getInstance().getEventManager().notifyAreaSelected(AppContext.getInstance().getReaderContext().getDocView().getDocument(),
				AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex(), rect);
	}

	/**
	 * Builds the root layout's drawing cache, wraps it with Bitmap.createBitmap and then destroys
	 * the cache; it also stores the root layout in the field.
	 */
	public Bitmap captureRootBitmap() {
		rootLayout = AppContext.getInstance().getReaderContext().getDocView().getRootLayout();
		rootLayout.setDrawingCacheEnabled(true);
		rootLayout.buildDrawingCache();

		Bitmap rootBitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
		rootLayout.destroyDrawingCache();

		return rootBitmap;
	}

	/**
	 * Crop origin and size in the screenshot image's coordinates. The origin is the normalised
	 * selection's top-left minus two handle radii, and the size is its width and height.
	 */
	private int cropLeft, cropTop, cropWidth, cropHeight;

	/**
	 * Writes the selection as a JPEG and passes it to the storage manager's scanner with a
	 * MediaScanCallback. It adds nothing to MediaStore and keeps the overlay. Without a selection
	 * it disables save and share. In both cases it reports the area.
	 */
	public void saveScreenshot() {
		screenshotImage.setDrawingCacheEnabled(true);
		screenshotImage.buildDrawingCache();

		if (hasSelection) {
			// Only ever sets the flag to true, never back to false.
			if (AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight()) {
				landscape = true;
			}

			// Save the selected area as a JPEG in the "Image" folder
			File path = new File(new File(AppContext.getInstance().getStorageManager().getRootPath()), "Image");
			if (!path.exists()) {
				path.mkdir();
			}
			// The file name is the current time in milliseconds with a .jpg suffix.
			String fileName = System.currentTimeMillis() + ".jpg";
			File newFile = new File(path, fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(newFile);
				// With a zero crop width nothing is compressed, and the opened file stays empty.
				if (cropWidth != 0) {
					Bitmap bmp = screenshotImage.getDrawingCache();
					// Clamps the origin into the cache and the extent to what remains. For a 1000
					// px cache, cropLeft -10 and width 500 give startX 0 and width 500; cropLeft
					// 900 gives width 100.
					int startX = Math.min(bmp.getWidth(), Math.max(0, cropLeft));
					int startY = Math.min(bmp.getHeight(), Math.max(0, cropTop));
					int cropX = Math.min(bmp.getWidth() - startX, Math.max(0, cropWidth));
					int cropY = Math.min(bmp.getHeight() - startY, Math.max(0, cropHeight));
					Bitmap temp = Bitmap.createBitmap(bmp, startX, startY, cropX, cropY);
					temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				// Closing again in finally has no effect on a stream that is already closed.
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			String filePath = newFile.getAbsolutePath();
			// The callback is bound to this module and receives the scan result for the new file.
			AppContext.getInstance().getStorageManager().scanFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), filePath,
					new MediaScanCallback(this));
		} else {
			saveButton.setEnabled(false);
			shareButton.setEnabled(false);
		}
		DM_RectF rect = new DM_RectF();
		float left = baseOffset / 10 + cropLeft;
		float top = AppContext.getInstance().getAppDisplay().getRawScreenHeight() * 4 / 45 + cropTop;
		rect.set(left, top, left + cropWidth, top + cropHeight);
		AppContext.getInstance().getEventManager().notifyAreaSelected(AppContext.getInstance().getReaderContext().getDocView().getDocument(),
				AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex(), rect);
	}

	/**
	 * Writes the same clamped JPEG as saveScreenshot, then inserts it into MediaStore images with
	 * the timestamp as its name. Last, it broadcasts a media-scan request for the storage root
	 * directory rather than for the file.
	 */
	private void saveToGallery() {
		screenshotImage.setDrawingCacheEnabled(true);
		screenshotImage.buildDrawingCache();
		String rootPath = AppContext.getInstance().getStorageManager().getRootPath();
		Context context = AppContext.getInstance().getApplicationContext();

		File path = new File(new File(AppContext.getInstance().getStorageManager().getRootPath()), "Image");
		if (!path.exists())
			path.mkdir();
		String fileName = System.currentTimeMillis() + ".jpg";
		File newFile = new File(path, fileName);
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(newFile);
			if (cropWidth != 0) {
				Bitmap bmp = screenshotImage.getDrawingCache();
				int startX = Math.min(bmp.getWidth(), Math.max(0, cropLeft));
				int startY = Math.min(bmp.getHeight(), Math.max(0, cropTop));
				int cropX = Math.min(bmp.getWidth() - startX, Math.max(0, cropWidth));
				int cropY = Math.min(bmp.getHeight() - startY, Math.max(0, cropHeight));
				Bitmap temp = Bitmap.createBitmap(screenshotImage.getDrawingCache(), startX, startY, cropX, cropY);
				temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// This also runs when the write failed; a missing file is only logged.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), newFile.getAbsolutePath(), fileName, "Test");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + rootPath)));
	}

	/**
	 * Capture entry in the file menu; its enabled state is set by CopyPermissionListener.
	 */
	ToolItem menuItem;

	/**
	 * Registered with the event manager rather than the reader context, unlike the other three
	 * listeners.
	 */
	private PageEventListener viewListener = new CaptureViewListener(this);

	private DocumentChangeListener documentListener = new CopyPermissionListener(this);

	/**
	 * Public so the overlay's toolbar buttons can share one listener bound to this module.
	 */
	public View.OnClickListener clickListener = new ToolbarClickListener(this);
}
