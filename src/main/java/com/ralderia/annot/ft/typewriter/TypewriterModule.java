/*
 * Installs a typewriter annotation tool and its annot handler into the reader, keeps their shared
 * style (color, opacity, font name, font size) and stores it separately for typewriter and text
 * box mode. loadModule creates the tool and handler, registers them, loads the stored style and
 * registers the toolbar styles and listeners; unloadModule removes the registrations and saves the
 * style. The helper listener classes read and write the package-private fields directly, so these
 * fields are the state they all share. They also call saveSettings, applyAnnotDefaults,
 * updatePropertyBar and getPropertyMask.
 */
package com.ralderia.annot.ft.typewriter;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.PageEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocView;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

public class TypewriterModule implements AppModule
{
    ReaderContext reader;
    AppContext appManager;
    FreeTextTypewriterTool typewriterAnnot;
    TypewriterHandler typewriterHandler;
    PropertyBarActions propertyBar;
    /**
     * Current style of the tool, with opacity on the 100 scale; zero or null values are replaced
     * in applyAnnotDefaults.
     */
    int color;
    int opacity;
    String fontName;
    /**
     * defaultFontName and defaultFontSize are written only by PropertyChangeListener, when the
     * font is edited through the typewriter handler.
     */
    String defaultFontName = PropertyBarActions.fontFamilies[0];
    float fontSize;
    float defaultFontSize = 24.f;
    private TitleView toolbarItem;
    /**
     * Set to true when a menu or slot listener activates the tool, and stored under the tool's
     * name.
     */
    boolean typewriterActive;

    public TypewriterModule()
    {
    }

    @Override
    public String getName()
    {
        // The same string is the settings group that saveSettings, loadSettings and the
        // CUSTOMCOLOR entry use.
        return "FreeTextTypewriterModule";
    }

    @Override
    public boolean loadModule()
    {
        // reader must be set first, because the registrations below and initialize all go through
        // it.
        reader = AppContext.getInstance().getReaderContext();
        appManager = AppContext.getInstance();
        typewriterAnnot = new FreeTextTypewriterTool();
        // propertyListener is a field initializer, so it already exists when the handler is built
        // here.
        typewriterHandler = new TypewriterHandler(propertyListener);
        reader.getToolManager().addTool(typewriterAnnot);
        reader.getToolManager().addAnnotHandler(typewriterHandler);        
        propertyBar = reader.getMainFrame().getPropertyBar();        
        // This needs typewriterAnnot, created above, because applyAnnotDefaults configures the
        // tool and loadSettings reads its mode.
        initialize();
        reader.getDocView().registerPageEventListener(pageListener);
        reader.registerDocEventListener(readerListener);
        reader.registerDocumentChangeListener(pageChangeListener);
        AppContext.getInstance().getEventManager().registerListener(appEventListener);
        reader.getDocView().registerPageEventListener(documentChangeListener);
        AppContext.getInstance().getEventManager().registerListener(appListener);
        return true;
    }

    @Override
    public boolean unloadModule()
    {
        reader.getToolManager().removeAnnotHandler(typewriterHandler);
        reader.getToolManager().removeTool(typewriterAnnot);
        reader.getDocView().unregisterPageEventListener(pageListener);
        reader.unregisterDocEventListener(readerListener);
        reader.unregisterDocumentChangeListener(pageChangeListener);
        AppContext.getInstance().getEventManager().unregisterListener(appEventListener);
        reader.getDocView().unregisterPageEventListener(documentChangeListener);
        AppContext.getInstance().getEventManager().unregisterListener(appListener);
        // The custom toolbar listeners are removed with the same ids, 154 and 155, that
        // registerListeners used.
        reader.getMainFrame().getCustomToolbarController().unregisterListener(154, freeTextItemListener);
        reader.getMainFrame().getCustomToolbarController().unregisterListener(155, textBoxItemListener);
        // cleanup saves settings, so it runs while the tool and fields are still in place;
        // propertyListener is dropped only after the handler has released it.
        cleanup();
        typewriterHandler.clearListener();
        propertyListener = null;
        return true;
    }

    private void initialize()
    {
        applyAnnotDefaults();
        setupView(true);
        registerListeners();
    }

    private void cleanup()
    {
        saveSettings();
        setupMenu(true);
        teardownMenu();
    }

    private void setupView(boolean setupOrReset)
    {
    }
    
    // Reads the stored settings of either the text box or the typewriter mode
    private void loadSettings()
    {
        // The tool's mode picks the key group, so each mode keeps its own color, opacity and
        // fonts; saveSettings uses the same split.
        if( typewriterAnnot.isTextboxMode() )
        {
            color = DisplayUtil.getInt("TextBoxModule", "Color");
            opacity = DisplayUtil.getInt("TextBoxModule", "Opacity");
            fontName = DisplayUtil.getString("TextBoxModule", "FontName");
            fontSize = DisplayUtil.getFloat("TextBoxModule", "FontSize");
        }
        else
        {
            color = DisplayUtil.getInt("FreeTextTypewriterModule", "Color");
            opacity = DisplayUtil.getInt("FreeTextTypewriterModule", "Opacity");
            fontName = DisplayUtil.getString("FreeTextTypewriterModule", "FontName");
            fontSize = DisplayUtil.getFloat("FreeTextTypewriterModule", "FontSize");
        }
    }

    final void applyAnnotDefaults()
    {
        loadSettings();

        // A zero or null value counts as not stored. For example, a stored opacity of 0 loads as
        // 100 and a font size of 0 loads as 24.
        if (color == 0)
            color = PropertyBarActions.fillColors[2];
        if (opacity == 0)
            opacity = 100;
        if (fontName == null)
            fontName = "Courier";
        if (fontSize == 0)
            fontSize = 24;
        // The resolved values are pushed to the tool, so it is styled even before any property bar
        // edit.
        typewriterAnnot.setColor(color);
        typewriterAnnot.setOpacity(opacity);
        typewriterAnnot.setFontName(fontName);
        typewriterAnnot.setFontSize(fontSize);
    }

    private void registerListeners()
    {
        // Annot toolbar styles and custom toolbar listeners share ids: 154 drives typewriter mode
        // and 155 drives text box mode.
        reader.getMainFrame().getAnnotToolbar().putStyle(154, new FreeTextMenuListener(this));
        reader.getMainFrame().getAnnotToolbar().putStyle(155, new TextBoxMenuListener(this));
        reader.getMainFrame().getCustomToolbarController().registerListener(154, freeTextItemListener);
        reader.getMainFrame().getCustomToolbarController().registerListener(155, textBoxItemListener);
    }

    private void setupMenu(boolean setupOrReset)
    {
    }

    private void teardownMenu()
    {
    }

    // Settings are not stored while a custom toolbar slot is being edited
    final void saveSettings()
    {     
        // While a slot is being edited, the fields hold the slot's values; storing them here would
        // overwrite the mode's own settings. The state listeners restore the real values on
        // deselect.
        if( currentEdit != null )
            return;
        if( typewriterAnnot.isTextboxMode() )
        {
            DisplayUtil.putInt("TextBoxModule", "Color", color);
            DisplayUtil.putInt("TextBoxModule", "Opacity", opacity);
            DisplayUtil.putString("TextBoxModule", "FontName", fontName);
            DisplayUtil.putFloat("TextBoxModule", "FontSize", fontSize);
        }
        else 
        {
            DisplayUtil.putInt("FreeTextTypewriterModule", "Color", color);
            DisplayUtil.putInt("FreeTextTypewriterModule", "Opacity", opacity);
            DisplayUtil.putString("FreeTextTypewriterModule", "FontName", fontName);
            DisplayUtil.putFloat("FreeTextTypewriterModule", "FontSize", fontSize);
        }
    }

    private PropertyBarActions.PropertyListener propertyListener = new PropertyChangeListener(this);
    
    final void updatePropertyBar()
    {
        // The bar receives a copy of fillColors, so the shared table itself is not handed to it.
        int[] colors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);

        propertyBar.setColors(colors);
        // These keys match the ones PropertyChangeListener handles: 1 for color, 2 for opacity, 8
        // for font name and 16 for font size.
        propertyBar.setPropertyInt(1L, color);
        propertyBar.setPropertyInt(2L, opacity);
        propertyBar.setPropertyString(8L, fontName);
        
        propertyBar.setPropertyFloat(16L, fontSize);
        propertyBar.setEnabled(true);
        propertyBar.selectObject(getPropertyMask());
        // Setting the listener routes later bar edits to PropertyChangeListener.
        propertyBar.setPropertyListener(propertyListener);
    }
    
    // Color, opacity, font name and font size
    final long getPropertyMask(){
        // 27 is 1 + 2 + 8 + 16, one bit for each key that updatePropertyBar sets.
        return 27L;
    }
    
    final void createToolbarItem()
    {
        // Reads the flag that the menu and slot listeners store under the tool's name, with false
        // as the default.
        typewriterActive = AppContext.getInstance().getSettings().getBoolean(typewriterAnnot.getName(), false);
        toolbarItem = new ToolbarPopupImpl(appManager.getApplicationContext());
        toolbarItem.setPosition(100);
        toolbarItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
        toolbarItem.setOnClickListener(new CloseClickListener(this));
        // The description is the OK string followed by the button suffix string.
        toolbarItem.setContentDescription(AppResource.getString("fx_string_ok", R.string.fx_string_ok)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
    }

    private DocumentChangeListener pageChangeListener = new PageChangeListener(this);

    private DocEventListener readerListener = new TypewriterDocEventListener(this);

    private PageEventListener pageListener = new TypewriterPageEventListener(this);

    private AnnotEventListener appEventListener = new TypewriterAppEventListener(this);

    private DocView.PageEventListener documentChangeListener = new TypewriterViewEventListener(this);

    AppLifecycleListener appListener = new TypewriterAppListener(this);

    private CustomToolbarController.ItemListener freeTextItemListener = new FreeTextStateListener(this);

    private CustomToolbarController.ItemListener textBoxItemListener = new TextBoxStateListener(this);

    /**
     * The slot being edited and its refresh callback. The state listeners set and clear both
     * together; a non-null currentEdit makes saveSettings return early and sends property edits to
     * the slot.
     */
    CustomToolbarController.ToolSlot currentEdit;
    CustomToolbarController.ToolbarCallback editRefresher;
    /**
     * The module's style, kept when a slot is selected and copied back when it is deselected.
     */
    int savedColor, savedOpacity;
    String savedFontName;
    float savedFontSize;
}
