/*
 * Wires the free-text callout feature into the reader. loadModule creates the creation tool and
 * the annotation handler, registers both with the tool manager, loads the saved defaults and
 * attaches the listener objects; unloadModule removes the same registrations and saves the
 * defaults. Every listener class in this package shares state through this module's
 * package-private fields: the current color, opacity, font and border type, the custom toolbar
 * slot that has been swapped in, and the saved copies used to restore the defaults.
 * updatePropertyBar copies that state into the shared property bar, and edits come back through
 * the property listener.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

public class CalloutModule implements AppModule {
	ReaderContext reader;
    AppContext app;
    
    private Context context;
    static final String MODULE_NAME = "FreeTextCalloutModule";
    
    /**
     * Tool used to draw new callouts. Code that changes the style fields below also passes the new
     * values to this tool.
     */
    CalloutTool calloutHandler;
    /**
     * Handler for existing callout annotations; property edits go to it while one of its
     * annotations is current.
     */
    FreeTextCalloutHandler toolHandler;

    PropertyBarActions propertyBar;
    /**
     * Default style for new callouts. Opacity is on a 0 to 100 scale, as the conversions to and
     * from 255 show when a toolbar slot's item is copied.
     */
    int color;
    int opacity;
    String fontName;
    float fontSize;
    int borderType;
    // toobar item
	private TitleView toolbarItem;
    boolean selected;

    /**
     * Non-null while a custom toolbar slot is selected. The slot's item then supplies the style
     * and receives edits, and saving of the defaults is suppressed.
     */
    CustomToolbarController.ToolSlot currentItem;
    CustomToolbarController.ToolbarCallback currentPropertyItem;
    
    /**
     * Copy of the default style, taken when a custom slot is selected and restored when it is
     * deselected.
     */
    int savedColor;
    int savedOpacity;
    String savedFontName;
    float savedFontSize;
    int savedBorderType;

	/**
	 * Updated by the property listener whenever an existing callout's font changes, whether or not
	 * property sync is on.
	 */
	String lastFontName = PropertyBarActions.fontFamilies[0];
	float lastFontSize = 24;
    
    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        context = AppContext.getInstance().getApplicationContext();
        app = AppContext.getInstance();
        
        calloutHandler = new CalloutTool();
        toolHandler = new FreeTextCalloutHandler(propertyListener);
        reader.getToolManager().addTool(calloutHandler);
        reader.getToolManager().addAnnotHandler(toolHandler);
        
        propertyBar = reader.getMainFrame().getPropertyBar();
        
        // Runs after calloutHandler is created, because loadSettings pushes the loaded style into
        // it.
        initialize();
        
        reader.registerLifecycleListener(lifecycleListener);
        reader.registerDocEventListener(docListener);
        AppContext.getInstance().getEventManager().registerListener(docChangeListener);
        reader.getDocView().registerPageEventListener(pageChangeListener);
        AppContext.getInstance().getEventManager().registerListener(activityListener);
        
        return true;
    }
	@Override
	public boolean unloadModule() {
        reader.getToolManager().removeTool(calloutHandler);
        reader.getToolManager().removeAnnotHandler(toolHandler);
        reader.unregisterLifecycleListener(lifecycleListener);
        AppContext.getInstance().getEventManager().unregisterListener(docChangeListener);
        reader.unregisterDocEventListener(docListener);
        reader.getDocView().unregisterPageEventListener(pageChangeListener);
        AppContext.getInstance().getEventManager().unregisterListener(activityListener);
        // Uses the same slot id, 156, that registerListeners passed when it registered this
        // listener.
        reader.getMainFrame().getCustomToolbarController().unregisterListener(156, toolbarItemListener);

        // Saves the defaults before the handler is released. saveSettings itself skips this if a
        // custom slot is still current.
        cleanup();
        toolHandler.release();
        
        propertyListener = null;
        
        return true;
    }

	/**
	 * These field initializers run when the module object is constructed, before loadModule, so
	 * each listener already holds this module when it is registered.
	 */
	private PropertyBarActions.PropertyListener propertyListener = new CalloutPropertyValueListener(this);
	private AppLifecycleListener lifecycleListener = new CalloutActivityListener(this);
	private SelectionChangeListener docChangeListener = new CalloutDocChangeListener(this);
	private DocView.PageEventListener pageChangeListener = new CalloutPageChangeListener(this);
	DocEventListener docListener = new CalloutKeyListener(this);
    AppLifecycleListener activityListener = new CalloutAppListener(this);
    private CustomToolbarController.ItemListener toolbarItemListener = new CalloutPropertyItemListener(this);

    /**
     * Bits 1, 2, 8 and 16 are the color, opacity, font name and font size keys that
     * updatePropertyBar sets: 1 + 2 + 8 + 16 = 27. Border type is not included.
     */
    private long getSupportedMask() {
		// color | opacity | font name | font size
		return 27L;
	}
    
    private void resetDefaults() {
    }
    
    private void applyVisibility(boolean visible) {
        
    }

    private void applyToolState(boolean visible) {
        
    }

    /**
     * Loads the saved defaults into the tool, then registers the toolbar style and the custom slot
     * listener.
     */
    private void initialize(){
    	loadSettings();
    	applyVisibility(false);
		registerListeners();
    }
    
    private void cleanup(){
    	saveSettings();
        applyToolState(false);
        resetDefaults();
    }

    /**
     * Called by the selection, toolbar and slot listeners. The palette is copied into a new array,
     * so changes made through the bar's array do not reach fillColors.
     */
    final void updatePropertyBar() {
    	int[] colors = new int[PropertyBarActions.fillColors.length];
    	System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
    	propertyBar.setColors(colors);
		propertyBar.setPropertyInt(1L, color);
		propertyBar.setPropertyInt(2L, opacity);
		propertyBar.setPropertyString(8L, fontName);
		propertyBar.setPropertyFloat(16L, fontSize);
		propertyBar.setEnabled(true);
		propertyBar.selectObject(getSupportedMask());
		propertyBar.setPropertyListener(propertyListener);
    }

	private void loadSettings(){
		color = DisplayUtil.getInt(MODULE_NAME, "Color");
		opacity = DisplayUtil.getInt(MODULE_NAME, "Opacity");
		fontName = DisplayUtil.getString(MODULE_NAME, "FontName");
		fontSize = DisplayUtil.getFloat(MODULE_NAME, "FontSize");
		borderType = DisplayUtil.getInt(MODULE_NAME, "BorderType");

		// Zero means unset here: a stored 0 for color, opacity, font size or border type is
		// replaced by a default, so an actual 0 does not survive a reload.
		if (color == 0 )
			color = PropertyBarActions.fillColors[2];
		if (opacity == 0)
			opacity = 100;
		if (fontName == null)
			fontName = "Courier";
		if(fontSize == 0)
			fontSize = 24;
		if(borderType == 0)
			borderType = 1;

        // Pushes the resolved defaults into the creation tool so that new callouts start with
        // them.
        calloutHandler.setColor(color);
        calloutHandler.setOpacity(opacity);
        calloutHandler.setFontName(fontName);
        calloutHandler.setFontSize(fontSize);
        calloutHandler.setBorderType(borderType);
	}
	
	private void registerListeners() {
        // The same id, 156, keys both the annotation toolbar style and the custom toolbar
        // listener.
        reader.getMainFrame().getAnnotToolbar().putStyle(156, new CalloutToolbarListener(this));
		reader.getMainFrame().getCustomToolbarController().registerListener(156, toolbarItemListener);
	}
	
	private void saveSettings(){
		// While a custom slot is current the fields hold that slot's style, so the defaults are
		// left unsaved.
		if(currentItem != null)
			return;
		
		DisplayUtil.putInt(MODULE_NAME, "Color", color);
		DisplayUtil.putInt(MODULE_NAME, "Opacity", opacity);
		DisplayUtil.putString(MODULE_NAME, "FontName", fontName);
		DisplayUtil.putFloat(MODULE_NAME, "FontSize", fontSize);
		DisplayUtil.putInt(MODULE_NAME, "BorderType", borderType);
	}
	final void createToolbarItem() {
		// Reads the selected flag stored under the tool's name, which the toolbar listeners write
		// when the tool is picked.
		selected = AppContext.getInstance().getSettings().getBoolean(calloutHandler.getName(), false);

		// Each call builds a new button and replaces the previous field value. Its label joins two
		// string resources, and a click ends the tool through CalloutCancelListener.
		toolbarItem = new ToolbarPopupImpl(app.getApplicationContext());
		toolbarItem.setText(AppResource.getString("fx_string_ok", R.string.fx_string_ok)
				+ AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
		toolbarItem.setTag(100);
		toolbarItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,
						"rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
		toolbarItem.setOnClickListener(new CalloutCancelListener(this));
	}
	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
