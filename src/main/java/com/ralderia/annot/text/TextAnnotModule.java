/*
 * Sets up and owns note annotation support in the reader. loadModule builds the handler and the
 * creation tool, restores color, opacity and icon type from preferences, and renders icon
 * previews. It then registers the tool, the handler and the listener objects with the reader, the
 * event manager and the toolbars; unloadModule removes them and saves the values. The
 * package-private fields are state shared with those listeners, which read and write them
 * directly. Property bar edits arrive in onIntChanged and reach the creation tool, the selected
 * note or both, depending on the property sync setting.
 */
package com.ralderia.annot.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.PreferenceKeys;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

import java.util.ArrayList;

/*
 *Text标注功能模块
 */
public class TextAnnotModule implements AppModule, PropertyBarActions.PropertyListener {

	private AppContext appInstance;
	ReaderContext reader;
	PropertyBarActions propertyBar;

	/**
	 * Listeners compare the tool manager's current annot handler with this object to tell whether
	 * one of these notes is selected.
	 */
	TextAnnotHandler textHandler;
	/**
	 * Listeners compare getActiveTool() with this object to tell whether the user is creating
	 * notes.
	 */
	AnnotModifyCallback textAnnotation;
	private TitleView toolbarItem;
	private Context context;

	// properties
	private int[] commentLabels;
	private ArrayList<BitmapDrawable> iconDrawables;
	private Paint paint;

	/**
	 * Non-null while a custom toolbar slot is selected; its values then override color, opacity
	 * and iconType, and edits are written back to it.
	 */
	CustomToolbarController.ToolSlot activeSelector;
	CustomToolbarController.ToolbarCallback activeSelectorInfo;
	/**
	 * Holds the module's own values while a slot overrides them; restored when the slot is
	 * deselected.
	 */
	int savedColor;
	int savedOpacity;
	int savedIconType;
	/**
	 * Current creation values; opacity is kept as the property bar reports it and converted with
	 * opacity100To255 only when written to a slot.
	 */
	int color;
	int opacity;
	int iconType;

	public int[] colors;
	public int[] opacities;

	/**
	 * Every listener dereferences reader, propertyBar, textHandler and textAnnotation, which are
	 * set here before any listener is registered, so no event can reach a half-built module. The
	 * callback is attached to the handler before initResources pushes the stored values into it.
	 */
	@Override
	public boolean loadModule() {
		// 初始化
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);

		appInstance = AppContext.getInstance();
		context = appInstance.getApplicationContext();
		reader = appInstance.getReaderContext();
		propertyBar = reader.getMainFrame().getPropertyBar();

		textHandler = new TextAnnotHandler(this);
		textAnnotation = new AnnotModifyCallback();
		textHandler.setCallback(textAnnotation);
		initResources();

		// Adding both to the tool manager lets getActiveTool and getCurrentAnnotHandler return
		// them, which every listener here checks by identity.
		reader.getToolManager().addAnnotHandler(textHandler);
		reader.getToolManager().addTool(textAnnotation);

		reader.registerDocumentChangeListener(pageEventListener);
		reader.registerDocEventListener(backKeyListener);
		reader.registerLifecycleListener(lifecycleListener);

		AppContext.getInstance().getEventManager().registerListener(documentChangeListener);
		AppContext.getInstance().getEventManager().registerListener(documentLoadListener);

		// register toolbar item listeners
		registerPropertyListeners();

		return true;
	}

	/**
	 * The name also serves as the settings key for the continuous-add flag written by the menu
	 * listeners and read in createOkButton.
	 */
	@Override
	public String getName() {
		return "TextModule";
	}

	@Override
	public boolean unloadModule() {
		reader.getToolManager().removeAnnotHandler(textHandler);
		reader.getToolManager().removeTool(textAnnotation);

		reader.unregisterDocumentChangeListener(pageEventListener);
		reader.unregisterDocEventListener(backKeyListener);
		reader.unregisterLifecycleListener(lifecycleListener);

		AppContext.getInstance().getEventManager().unregisterListener(documentChangeListener);
		AppContext.getInstance().getEventManager().unregisterListener(documentLoadListener);
		reader.getMainFrame().getCustomToolbarController().unregisterListener(151, toolbarItemListener);

		// Same rule as the pause handler: the values are saved only when no slot's values are in
		// effect.
		if (activeSelector == null) {
			DisplayUtil.putInt("TextModule", "Color", color);
			DisplayUtil.putInt("TextModule", "Opacity", opacity);
			DisplayUtil.putInt("TextModule", "IconType", iconType);
		}
		return true;
	}

	/**
	 * Field initializers run during construction, so these listener objects already exist when
	 * loadModule registers them; each one holds only a reference to this module.
	 */
	private DocumentChangeListener pageEventListener = new PageEventListener(this);

	private DocEventListener backKeyListener = new BackKeyListener(this);

	private AppLifecycleListener lifecycleListener = new ActivityLifecycleListener(this);

	private SelectionChangeListener documentChangeListener = new com.ralderia.annot.text.DocumentChangeListener(this);

	DocEventListener documentLoadListener = new DocumentLoadListener(this);

	private CustomToolbarController.ItemListener toolbarItemListener = new NoteToolbarItemListener(this);


	/**
	 * Both registrations use id 151: the annotation toolbar gets the comment style, and the custom
	 * toolbar controller gets the slot listener.
	 */
	private void registerPropertyListeners() {
		reader.getMainFrame().getAnnotToolbar().putStyle(151, new CommentMenuListener(this));
		reader.getMainFrame().getCustomToolbarController().registerListener(151, toolbarItemListener);
	}

	/**
	 * Loads the icon labels, the palette arrays and the three stored values, then pushes those
	 * values into textAnnotation, which must already exist.
	 */
	private void initResources() {
		// names of the text note icon types
		commentLabels = new int[] {
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_comment", R.string.annot_text_comment),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_key", R.string.annot_text_key),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_note", R.string.annot_text_note),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_help", R.string.annot_text_help),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_newparagraph", R.string.annot_text_newparagraph),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_paragraph", R.string.annot_text_paragraph),
			AppResource.getIdentifier(AppResource.R2.string, "annot_text_insert", R.string.annot_text_insert)
		};

		colors = PropertyBarActions.fillColors;		//全局变量初始化
		opacities = PropertyBarActions.zoomPercents;
		color = appInstance.getPreferences().getInt(PreferenceKeys.ANNOTATION, "App.Annnotation.TextModule.Color", 0);
		opacity = appInstance.getPreferences().getInt(PreferenceKeys.ANNOTATION, "App.Annnotation.TextModule.Opacity", 0);
		iconType = appInstance.getPreferences().getInt(PreferenceKeys.ANNOTATION, "App.Annnotation.TextModule.IconType", 0);

		// Zero is treated as unset, so a stored zero is replaced: color becomes colors[1], opacity
		// the last entry of opacities, and iconType 1.
		if (color == 0) {
			color = colors[1];
		}
		if (opacity == 0) {
			opacity = opacities[opacities.length - 1];
		}
		if (iconType == 0) {
			iconType = 1;
		}

		textAnnotation.setColor(color);
		textAnnotation.setOpacity(opacity);
		textAnnotation.setIconType(iconType);

		Rect r = new Rect(0, 0, dpToPx(32), dpToPx(32));
		iconDrawables = new ArrayList<BitmapDrawable>();
		// Renders icon types 1 through 7 (i < 8), each on its own 32 dp bitmap: the path is first
		// filled opaque yellow, then stroked 1 dp wide; iconDrawables index 0 holds type 1.
		for (int i = 1; i < 8; i++) {
			Bitmap bitmap = Bitmap.createBitmap(dpToPx(32), dpToPx(32), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);// 获得绘制的画布
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFFFF00);
			canvas.drawPath(NoteIconPath.getIconPath(i, AnnotUtil.toRectF(r)), paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dpToPx(1));
			paint.setARGB(255, 91, 91, 163);
			canvas.drawPath(NoteIconPath.getIconPath(i, AnnotUtil.toRectF(r)), paint);

			canvas.save();
			canvas.restore();
			iconDrawables.add(bmpDraw);
		}
	}


	final void resetState() {

	}


	/**
	 * Called by the selection listener each time the creation tool is active, so every call builds
	 * a new OK item that replaces toolbarItem. The continuous-add flag is read back under
	 * getName() and defaults to false.
	 */
	public void createOkButton() {
			toolbarItem = new ToolbarPopupImpl(context);
			toolbarItem.setTag(100);
			toolbarItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));

			toolbarItem.setOnClickListener(new CloseClickListener(this));
			this.textAnnotation.setContinuousAdd(AppContext.getInstance().getSettings().getBoolean(getName(), false));


		toolbarItem.setText(AppResource.getString("fx_string_ok", R.string.fx_string_ok)
				+ AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));

	}


	/**
	 * Requires the document's current annotation to be a note, since it is cast to TA_Annot
	 * without a check. With property sync on, the note's values also become the creation values;
	 * otherwise they are kept only in the annot fields. The display is refreshed either way.
	 */
	final void loadAnnotProperties() {

		// The alpha byte is forced to 0xFF before conversion; for example, a stored 0x00FF0000 is
		// passed as 0xFFFF0000.
		annotColor =  AnnotUtil.convertColor(
				reader.getDocView().getDocument().getCurrentAnnot().getColor() |0xff000000);
		annotOpacity = AnnotUtil.opacity255To100(reader.getDocView().getDocument().getCurrentAnnot().getOpacity());
		// An icon type of 0 is read as 1, matching the default in initResources.
		if (((TA_Annot) reader.getDocView().getDocument().getCurrentAnnot()).getIconType() == 0) {
			annotIconType = 1;
		} else {
			annotIconType = ((TA_Annot) reader.getDocView().getDocument().getCurrentAnnot()).getIconType();
		}
		if (appInstance.getSettings().isPropertySyncEnabled()) {
			color = annotColor;
			opacity = annotOpacity;
			iconType = annotIconType;
			textAnnotation.setColor(color);
			textAnnotation.setOpacity(opacity);
			textAnnotation.setIconType(iconType);
		}
		appInstance.getAppDisplay().refresh();

	}


	/**
	 * Routes a property bar edit by property bit. If the creation tool is active, the value goes
	 * to the module and the tool, and also to the selected slot, if any, after which onOpen is
	 * called on the slot's callback. If a note is selected, its handler is told first. With sync
	 * on, the creation values follow too; with sync off, the value only lands in the annot fields.
	 * The two checks are independent, so both can run for one edit.
	 */
	@Override
	public void onIntChanged(long property, int value) {
		// 1: color, 128: custom color, 2: opacity, 64: icon type
		if (property == 1L || property == 128L) {
			if (reader.getToolManager().getActiveTool() == textAnnotation) {
				this.color = value;
				textAnnotation.setColor(value);
				// update the selected toolbar slot
				if (activeSelector != null) {
					activeSelector.item.color = value;
					activeSelectorInfo.onOpen();
				}
				// A custom color (128) is also stored under "Text"/"CUSTOMCOLOR", but only while
				// no slot is active.
				if (property == 128L && activeSelector == null) {
					DisplayUtil.putInt("Text", "CUSTOMCOLOR", value);
				}
			}
			if (reader.getToolManager().getCurrentAnnotHandler() == textHandler) {
				textHandler.onColorChanged(value);

				if (appInstance.getSettings().isPropertySyncEnabled()) {
					this.color = value;
					textAnnotation.setColor(value);
					// update the selected toolbar slot
					if (activeSelector != null) {
						activeSelector.item.color = value;
						activeSelectorInfo.onOpen();
					}

					if (property == 128L && activeSelector == null) {
						DisplayUtil.putInt("Text", "CUSTOMCOLOR", value);
					}
				} else {
					annotColor = value;
				}
			}
		} else if (property == 2L) {
			if (reader.getToolManager().getActiveTool() == textAnnotation) {
				this.opacity = value;
				textAnnotation.setOpacity(value);
				// update the selected toolbar slot
				if (activeSelector != null) {
					// The slot stores opacity through opacity100To255, the inverse of the
					// conversion applied when the slot was selected.
					activeSelector.item.opacity = AnnotUtil.opacity100To255(value);
					activeSelectorInfo.onOpen();
				}
			}
			if (reader.getToolManager().getCurrentAnnotHandler() == textHandler) {
				textHandler.onOpacityChanged(value);
				if (appInstance.getSettings().isPropertySyncEnabled()) {
					this.opacity = value;
					textAnnotation.setOpacity(value);

					// update the selected toolbar slot
					if(activeSelector != null) {
						activeSelector.item.opacity = AnnotUtil.opacity100To255( value);
						activeSelectorInfo.onOpen();
					}

				} else {
					annotOpacity = value;
				}
			}
		} else if (property == 64L) {
			if (reader.getToolManager().getActiveTool() == textAnnotation) {
				this.iconType = value;
				textAnnotation.setIconType(value);
				// update the selected toolbar slot
				if (activeSelector != null) {
					activeSelector.item.style = value;
					activeSelectorInfo.onOpen();
				}
			}
			if (reader.getToolManager().getCurrentAnnotHandler() == textHandler) {
				textHandler.onIconChanged(value);
				if (appInstance.getSettings().isPropertySyncEnabled()) {
					this.iconType = value;
					textAnnotation.setIconType(value);
					// update the selected toolbar slot
					if (activeSelector != null) {
						activeSelector.item.style = value;
						activeSelectorInfo.onOpen();
					}
				} else {
					annotIconType = value;
				}
			}
		}
	}

	@Override
	public void onFloatChanged(long property, float value) {
	}

	@Override
	public void onStringChanged(long property, String value) {
	}

	private int dpToPx(int dp) {
		appInstance.getAppDisplay();
		return DensityUtil.dp2px(dp);
	}

	/**
	 * Values of the selected note, kept apart from the creation values when property sync is off;
	 * they are set by loadAnnotProperties and updated by onIntChanged.
	 */
	private int annotColor;
	private int annotOpacity;
	private int annotIconType;
}
