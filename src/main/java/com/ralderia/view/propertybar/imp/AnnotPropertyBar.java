/*
 * Builds and shows a property panel for annotation editing: a row of tab icons with a matching
 * strip of selector images and a stack of one content container per tab, each filled with editor
 * views chosen by the bit flags given to setPropertyInteger. Current values such as color,
 * opacity, line width, font and alignment sit in fields set through setPropertyInt,
 * setPropertyFloat and setPropertyString, and are read only when views are built, so they must be
 * set before the flags are applied. Showing uses one of three hosts: a popover on tablets, a
 * full-screen popup when setVisible(true) was called on a phone, or otherwise a bottom popup
 * wrapped in a slider. isVisible, setRect and reset check the same three cases. Tabs and views
 * added from outside while isCollapsed is true are recorded in two lists, so a later
 * setPropertyInteger that finds isCollapsed false can rebuild them.
 */
package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.common.ColorItemView;
import com.ralderia.view.common.UIBtnImageView;
import com.ralderia.view.dialog.UIPopover;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.slider.SliderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotPropertyBar implements PropertyBarActions {
    /**
     * Records of tabs added through setFontProperties while collapsed, each a map with keys
     * topTitle, title, resid_img and tabIndex; addTabsFromState reads them back in the same order.
     */
    private List<Map<String, Object> > topTabItems;
    /**
     * Records of views added through addPropertyView with a positive state while collapsed, keyed
     * item, itemView, tabIndex and index; the same View instance is re-added on replay.
     */
    private List<Map<String, Object> > contentItems;
    /**
     * Seven labels, one per entry of noteTypeIcons at the same position; the note type adapter
     * receives both arrays together.
     */
    private String[] noteTypeNames;
    /**
     * Short tab titles: index 0 names the note type tab, 1 the fill tab, 2 the border tab and 3
     * the font tab; adjustContentHeight finds the note tab by comparing with index 0.
     */
    String[] tabTitlesShort;
    /**
     * Titles of the tabs built by addTopTab, kept at the same positions as their icon, selector
     * and content container, so a title's index is also its tab's child index.
     */
    List<String> tabTitles;
    private Context context;
    /**
     * While true, setPropertyInteger clears the records and setFontProperties and addPropertyView
     * add new ones; while false, records are kept and replayed instead.
     */
    boolean isCollapsed;
    /**
     * Flags from the last setPropertyInteger call; refreshTabs tests individual bits of it to
     * decide which editor views to build.
     */
    long currentTabFlags;
    /**
     * OR of the states of all recorded views; on replay a record is shown again only if all its
     * state bits are present here.
     */
    long pendingTabFlags;
    /**
     * Index of the tab whose content container is visible; layoutContent and updateDraggable both
     * read it, so it must name an existing tab.
     */
    int currentTabIndex;
    /**
     * Set by setTextEnabled; passed on to the popover and the slider popup, and on phones it makes
     * setPropertyInteger take the slider handle height out of a requested height.
     */
    boolean supportsDraggable;
    /**
     * Worked out per tab by updateDraggable on phones and applied to the slider when the popup is
     * shown.
     */
    private boolean isDraggable;
    boolean isTablet;
    /**
     * Set only through setVisible and only on phones; when true, the panel is shown in a
     * full-screen popup without the slider.
     */
    boolean isPhoneLayout;

    /**
     * Color drawn by the swatches, the custom color view and the line width preview;
     * setPropertyInt may snap it to a near palette entry.
     */
    int currentColor;
    int currentNoteType;
    /**
     * Page of the color pager (0 swatches, 1 custom color) restored each time the color view is
     * built.
     */
    int currentColorPage;
    /**
     * Font size in pixels; matched by exact float equality against fontSizes2 to mark the selected
     * row.
     */
    float currentFontSize;
    /**
     * Alignment index into alignIcons: 0 left, 1 center, 2 right.
     */
    int currentAlignment;
    /**
     * Distance computed in showRectWithAlpha from how far the anchor overlaps the panel; it is
     * stored here rather than passed to the delayed runnable.
     */
    float scrollOffset;
    /**
     * Palette of swatch colors; entry 0 is the stored custom color, the rest come from the shared
     * fill color list.
     */
    int[] colorPalette;
    /**
     * One selected flag per entry of fontSizes2, rebuilt in buildSubPanel before it is handed to
     * the font size adapter.
     */
    boolean[] tabSelectedFlags;
    /**
     * Opacity steps, one per opacity icon pair; buildOpacityView maps each even child position i
     * to entry i / 2.
     */
    int[] defaultOpacityValues;
    /**
     * Line width in pixels, kept in half-pixel steps by the seek bar mapping in
     * buildLineWidthView.
     */
    float lineWidth;

    /**
     * 320 dp in pixels; used as the tablet panel width and as the minimum height of a font list
     * shown on its own.
     */
    int maxPanelHeight;
    /**
     * Set by setEnabled and passed to the tablet popover before it is shown.
     */
    private boolean hasSelectedState = false;
    /**
     * Inflated panel holding the tab row and the content stack; it moves between rootContainer and
     * the full-screen popup depending on the host.
     */
    private RelativeLayout propertyBarView;

    /**
     * Two-page pager built by buildColorView: page 0 the palette swatches, page 1 the custom color
     * row.
     */
    ViewPager viewPager;
    /**
     * Page indicator dots; each dot's tag is its page index.
     */
    LinearLayout colorDotsLayout;

    /**
     * Tab icons; an icon whose tag is Boolean true marks its tab as not draggable for
     * updateDraggable.
     */
    LinearLayout topTabIcons;
    /**
     * Selector images in the same order as the tab icons; setSelectedIndex recolors them to show
     * which tab is active.
     */
    private LinearLayout topTabSelectors;
    LinearLayout topTabLayout;
    /**
     * Holds one vertical LinearLayout per tab; layoutContent and adjustContentHeight cast every
     * child to LinearLayout.
     */
    LinearLayout contentLayout;

    /**
     * Tablet popover, created on first use by getDialog; isVisible treats null as not shown
     * without creating it.
     */
    private UIPopover dialogX;
    /**
     * Wrapper around propertyBarView that becomes the content of the popover or of the slider.
     */
    private RelativeLayout rootContainer;
    /**
     * Slider around rootContainer, created together with popupZ in getPopupWindow; it is null
     * until the first phone popup is built.
     */
    SliderLayout sliderDialog;
    /**
     * Bottom popup on phones when the full-screen layout is off.
     */
    private PopupDialogFragment popupZ;
    /**
     * Full-screen popup used on phones when isPhoneLayout is true; a new one is created on each
     * show.
     */
    private PopupDialogFragment stampPopup;

    /**
     * First pager page: palette swatches separated by stretching spacers.
     */
    private LinearLayout topColorContainer;
    /**
     * Second pager page: the custom color swatch followed by a color slider.
     */
    private LinearLayout bottomColorContainer;
    /**
     * Swatch for the custom color; it stays selected only when currentColor matches no palette
     * entry.
     */
    ColorItemView customColorView;
    /**
     * Swatch views of the first page, in palette order; cleared and refilled by addColorSwatches.
     */
    ArrayList<ColorItemView> colorItems = new ArrayList<ColorItemView>();

    /**
     * Opacity value, compared exactly against defaultOpacityValues to pick the pressed icon.
     */
    private int currentOpacity;
    /**
     * Line style value, 1-based: style n highlights child n - 1 of the style row.
     */
    private int currentLineStyle;
    private int unusedIndex;

    /**
     * Font name, compared with equals against the font family or style list to find the selected
     * row.
     */
    String currentFontName;

    /**
     * Stored by setPropertyListener.
     */
    PropertyBarActions.PropertyListener listenerA;
    /**
     * Stored by setSecondaryPropertyListener.
     */
    PropertyBarActions.PropertyListener listenerC;
    /**
     * Stored by setChangeListener.
     */
    PropertyBarActions.ActionListener listenerB;

    /**
     * Adapters are created again each time their list view is built, so these fields point at the
     * latest list.
     */
    FontListAdapter fontListAdapter;
    FontSizeAdapter fontSizeAdapter;
    NoteTypeAdapter noteTypeAdapter;

    /**
     * Drawables indexed by alignment value; buildAlignView assigns them by child position.
     */
    int[] alignIcons;
    /**
     * Normal opacity icons, one per entry of defaultOpacityValues.
     */
    int[] opacityIcons;
    /**
     * Pressed opacity icons at the same positions, shown for the entry equal to currentOpacity.
     */
    int[] pressedOpacityIcons;
    /**
     * Values 1 to 5; their count sets how many children of the style row are styled and made
     * clickable.
     */
    int[] lineStyles;
    float[] fontSizes2;  //Select menu font size

    /**Note type**/
    private int[] noteTypeIcons;
    /**
     * Entry 0 is the selected dot image, entry 1 the normal one.
     */
    int[] colorDotIcons;

    /**
     * Copy of the last anchor rectangle; set is used so the field keeps its own object and
     * callers' rectangles are not held.
     */
    RectF anchorRect;

    /**
     * Sets defaults, resolves device type, builds the palette and labels, inflates the views and
     * registers for document events; initViews must run before any tab method because they all use
     * the containers it finds.
     */
    public AnnotPropertyBar(Context context) {
        defaultOpacityValues = PropertyBarActions.zoomPercents;
        // The default opacity is the last step of the list.
        currentOpacity = defaultOpacityValues[defaultOpacityValues.length - 1];

        currentTabIndex = 0;
        pendingTabFlags = 0L;
        currentTabFlags = 0L;
        lineWidth = 6.0f;
        lineStyles = new int[] { 1, 2, 3, 4, 5 };
        // Style 1 is the default, so the first style child starts highlighted.
        currentLineStyle = lineStyles[0];
        currentAlignment = 0;
        currentColorPage = 0;
        currentFontSize = 24.0f;
        currentFontName = "Courier";
        unusedIndex = 0;
        anchorRect = new RectF();
        scrollOffset = 0;
        // Starting collapsed makes the first setPropertyInteger clear the empty records and begin
        // recording.
        isCollapsed = true;
        /**Alignment mode*/
        alignIcons = new int[] { R.drawable._60300_edit_align_left_btn,
                R.drawable._60300_edit_align_center_btn, R.drawable._60300_edit_align_right_btn };

        opacityIcons = new int[] { R.drawable._30500_pb_opacity25, R.drawable._30500_pb_opacity50,
                R.drawable._30500_pb_opacity75, R.drawable._30500_pb_opacity100 };

        pressedOpacityIcons = new int[] { R.drawable._30500_pb_opacity25_pressed,
                R.drawable._30500_pb_opacity50_pressed, R.drawable._30500_pb_opacity75_pressed,
                R.drawable._30500_pb_opacity100_pressed };
        /**Note type**/
        noteTypeIcons = new int[] { R.drawable._30500_pb_note_type_comment,
                R.drawable._30500_pb_note_type_key, R.drawable._30500_pb_note_type_note,
                R.drawable._30500_pb_note_type_help, R.drawable._30500_pb_note_type_new_paragraph,
                R.drawable._30500_pb_note_type_paragraph, R.drawable._30500_pb_note_type_insert };
        // The note icon type (TextIconTypes, 1 Comment); its row in noteTypeIcons and noteTypeNames is one less.
        currentNoteType = 1;
        /**Color Palette dots **/
        colorDotIcons = new int[] { R.drawable._30700_pb_ll_colors_dot_selected,
                R.drawable._30700_pb_ll_colors_dot };
        // Shared list of menu font sizes; tabSelectedFlags below is sized from it.
        fontSizes2 = PropertyBarActions.fontSizes;


        this.context = context;
        isTablet = AppContext.getInstance().getAppDisplay().isPad();
        AppContext.getInstance().getAppDisplay();
        // Computed once; a later density change does not update it.
        maxPanelHeight = DensityUtil.dp2px(320);

        // Works on a copy so that replacing entry 0 below leaves the shared fill color list
        // unchanged.
        int[] realFillColors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, realFillColors, 0,
                realFillColors.length);
        // Entry 0 takes the saved custom color under key CUSTOMCOLOR, falling back to the first
        // fill color when nothing is stored.
        realFillColors[0] = DisplayUtil.getInt("Text", "CUSTOMCOLOR", PropertyBarActions.fillColors[0]);
        colorPalette = realFillColors;
        currentColor = colorPalette[0];
        // Positions matter: refreshTabs and adjustContentHeight pick titles by index from this
        // array.
        tabTitlesShort = new String[] {
                AppResource.getString("pb_type_tab", R.string.pb_type_tab),
                AppResource.getString("pb_fill_tab", R.string.pb_fill_tab),
                AppResource.getString("fx_string_border", R.string.fx_string_border),
                AppResource.getString("fx_string_fontname", R.string.fx_string_fontname),
                AppResource.getString("", R.string.fx_string_watermark) };

        tabTitles = new ArrayList<String>();
        topTabItems = new ArrayList<Map<String, Object> > ();
        contentItems = new ArrayList<Map<String, Object> > ();

        // Only the first font size starts marked; buildSubPanel sets the flags again from
        // currentFontSize.
        tabSelectedFlags = new boolean[fontSizes2.length];
        for (int index = 0; index < fontSizes2.length; index++) {
            if (index == 0) {
                tabSelectedFlags[index] = true;
            } else {
                tabSelectedFlags[index] = false;
            }
        }
        /**
         * Note type text
         */
        noteTypeNames = new String[] {
                AppResource.getString("annot_text_comment", R.string.annot_text_comment),
                AppResource.getString("annot_text_key", R.string.annot_text_key),
                AppResource.getString("annot_text_note", R.string.annot_text_note),
                AppResource.getString("annot_text_help", R.string.annot_text_help),
                AppResource.getString("annot_text_newparagraph", R.string.annot_text_newparagraph),
                AppResource.getString("annot_text_paragraph", R.string.annot_text_paragraph),
                AppResource.getString("annot_text_insert", R.string.annot_text_insert) };
        // Runs after all data fields are set, since later tab building reads them.
        initViews();

        // stateListener is already set here: field initializers run before the constructor body
        // even though the field is written below.
        AppContext.getInstance().getReaderContext().registerDocEventListener(stateListener);
    }

    /**
     * Created during field initialization with a reference to this bar, before the constructor
     * body runs.
     */
    private DocEventListener stateListener = new PropertyBarDocEventListener(this);

    /**
     * Inflates the panel and looks up the tab row, icon row, selector row and content stack, then
     * puts the panel into rootContainer.
     */
    private void initViews() {
        rootContainer = new RelativeLayout(context);
        propertyBarView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout._70000_annot_property_bar, null, false);
        topTabLayout = (LinearLayout)propertyBarView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "", R.id.pb_top_tap_ll));
        topTabIcons = (LinearLayout)propertyBarView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "", R.id.pb_top_tab_icons));
        topTabSelectors = (LinearLayout)propertyBarView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "", R.id.pb_top_tab_select));
        contentLayout = (LinearLayout)propertyBarView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "", R.id.pb_content_ll));
        // Both sizes are -2, the WRAP_CONTENT constant, so the wrapper sizes itself to the panel.
        rootContainer.addView(propertyBarView, new RelativeLayout.LayoutParams(-2, -2));
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Tablets ignore the call and keep using the popover.
        if (!isTablet) {
            this.isPhoneLayout = isVisible;
        }
    }


    /**
     * Builds a full-size list of note types; the adapter gets currentNoteType as its selected
     * position and item clicks go to a listener holding this bar.
     */
    private View buildNoteTypeView() {
        LinearLayout root = new LinearLayout(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp1);

        root.setGravity(Gravity.CENTER);
        root.setOrientation(LinearLayout.HORIZONTAL);

        ListView listView = new ListView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        listView.setCacheColorHint(AppResource.getColor("", R.color.ui_color_translucent));
        listView.setDivider(new ColorDrawable(AppResource.getColor("", R.color.ui_color_list_divider)));
        listView.setDividerHeight(AppResource.getDimension("", R.dimen.ui_toolbar_solidLine_height));
        root.addView(listView);

        noteTypeAdapter = new NoteTypeAdapter(context, noteTypeIcons, noteTypeNames);
        noteTypeAdapter.setSelectedPosition(currentNoteType);
        listView.setAdapter(noteTypeAdapter);
        listView.setOnItemClickListener(new NoteTypeItemClickListener(this));
        return root;
    }
    /**Line Width Settings**/
    private View buildLineWidthView() {
        // Inflates the line width row: a thickness preview, a size label and a seek bar with
        // half-pixel steps.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "pb_linewidth", R.layout._30500_pb_linewidth),
                null, false);
        PB_ThicknessImage image = (PB_ThicknessImage)view.findViewById(R.id.pb_img_lineWidth_mypic);
        TextView textView = (TextView)view.findViewById(R.id.pb_tv_lineWidth_size);
        SeekBar seekBar = (SeekBar)view.findViewById(R.id.sb_lineWidth);
	
        image.setColor(currentColor);
        image.setBorderThickness(lineWidth);
        // Doubles the width to test for a half pixel: 6.0 gives 12, even, so the label is 6px; 6.5
        // gives 13, odd, so the label is 6.5px.
        if(((int)(lineWidth*2))%2==0){
            textView.setText((int)(lineWidth*2/2)+"px");
        }else{
            textView.setText((int)(lineWidth*2)/2.0f+"px");
        }
        // Progress is twice the width minus one, so 6.0 gives 11 and progress 0 stands for 0.5 px.
        seekBar.setProgress((int)(lineWidth*2)-1);
	
        seekBar.setOnSeekBarChangeListener(new LineWidthChangeListener(this));
	
        return view;
    }

    /**Line style**/
    private View buildLineStyleView() {
        // Inflates the style row and marks the child for currentLineStyle; the row must hold at
        // least lineStyles.length ImageView children.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "pb_linestyle", R.layout._30500_pb_linestyle),
                null, false);
        LinearLayout lineStyleLayout = (LinearLayout)view.findViewById(R.id.pb_ll_borderStyle);
        for (int index = 0; index < lineStyles.length; index++) {
            // Child positions are 0-based and styles 1-based: style 3 highlights child 2, and
            // every other child loses its background.
            if (index + 1 == currentLineStyle) {
                lineStyleLayout.getChildAt(index).setBackgroundResource(
                		R.drawable._9_30500_pb_border_style_checked);
            } else {
                lineStyleLayout.getChildAt(index).setBackgroundResource(0);
            }
        }
        for (int index = 0; index < lineStyles.length; index++) {
            ImageView v = (ImageView)lineStyleLayout.getChildAt(index);
            // The tag is the 0-based position, which the click listener can use to tell which
            // style was chosen.
            v.setTag(index);
            v.setOnClickListener(new LineStyleClickListener(this));
        }

        return view;
    }
    /**Built-in font view **/
    private View buildFontView() {
        // Shows the current font name and size; tapping either opens its list through the click
        // listeners.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "pb_fontstyle", R.layout._30500_pb_fontstyle), null, false);
        TextView tv = (TextView)view.findViewById(R.id.pb_tv_font);
        tv.setText(currentFontName);
        tv.setOnClickListener(new FontNameClickListener(this));

        TextView tvSize = (TextView)view.findViewById(R.id.pb_tv_fontSize);
        // The size is truncated to an integer for display, so 24.0 shows as 24px.
        tvSize.setText((int)currentFontSize + "px");
        tvSize.setOnClickListener(new FontSizeClickListener(this));
        return view;
    }

    /**
     * Font name list as a top-level panel (flag 1024).
     */
    View getFontNameView() {
        return buildSubPanel(1024L);
    }

    /**
     * Font size list as a top-level panel (flag 2048).
     */
    View getFontSizeView() {
        return buildSubPanel(2048L);
    }

    /**
     * Builds a titled list for one property: flags 8 and 1024 list font names, 16 and 2048 list
     * font sizes; any other value leaves the list without an adapter.
     */
    View buildSubPanel(long property) {
        View view = LayoutInflater.from(context).inflate(R.layout._30500_pb_fontstyle_set, null, false);
        ImageView iv_Fontstyle_Back = (ImageView)view.findViewById(R.id.pb_iv_fontstyle_back);
        iv_Fontstyle_Back.setOnClickListener(new FontStyleBackClickListener(this));
        // The two top-level flags hide the back arrow, while 8 and 16 keep it.
        if ((property == 1024L) || (property == 2048L)){
            iv_Fontstyle_Back.setVisibility(View.GONE); 
        }
        TextView tv_Font_SelectTitle = (TextView)view.findViewById(R.id.pb_font_select_title);
        ListView lv_Font = (ListView)view.findViewById(R.id.pb_lv_font);
        if ((property == 8L)||(property == 1024L)) {
            tv_Font_SelectTitle.setText(AppResource.getString("fx_string_fontname", R.string.fx_string_fontname));
            String[] data;
            // Flag 8 lists font families and 1024 font styles, both matched against the same
            // currentFontName.
            if (property == 8L) {
                data = PropertyBarActions.fontFamilies;
            } else {
                data = PropertyBarActions.fontStyles;
            }
            int index = -1;
            // Keeps the last match; the index stays -1 when currentFontName is not in the list.
            for (int i = 0; i < data.length; i++) {
                if (data[i].equals(currentFontName)) {
                    index = i;
                }
            }
            fontListAdapter = new FontListAdapter(context, data, index);
            lv_Font.setAdapter(fontListAdapter);
        } else if ((property == 16L) || (property == 2048L)) {
            tv_Font_SelectTitle.setText(AppResource.getString("fx_string_fontsize", R.string.fx_string_fontsize));
            float[] data = fontSizes2;
            // Exact float equality: if no size equals currentFontSize, every flag is false and no
            // row is marked.
            for (int index = 0; index < data.length; index++) {
                if (data[index] == currentFontSize) {
                    tabSelectedFlags[index] = true;
                } else {
                    tabSelectedFlags[index] = false;
                }
            }
            fontSizeAdapter = new FontSizeAdapter(context, data, tabSelectedFlags);
            lv_Font.setAdapter(fontSizeAdapter);
        }
        // The listener receives the flag, so one listener class serves both kinds of list.
        lv_Font.setOnItemClickListener(new FontItemClickListener(this, property));

        return view;
    }
    /**
     * Opacity picker view
     */
    private View buildOpacityView() {
        // Builds the opacity picker from a layout whose even children hold an icon, and marks the
        // step equal to currentOpacity.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "pb_opacity", R.layout._30500_pb_opacity),
                null, false);
        final LinearLayout layout = (LinearLayout)view.findViewById(R.id.pb_ll_opacity);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only even child positions are opacity items; position i maps to step i / 2, so child
            // 4 is step 2.
            if (i % 2 == 0) {
            
                LinearLayout leaf = (LinearLayout)layout.getChildAt(i);
                final ImageView iv = (ImageView)leaf.getChildAt(0);
                // The tag is the child position, not the step index; the listener also gets the
                // row.
                iv.setTag(i);
                iv.setOnClickListener(new OpacityClickListener(this, layout));

                if (currentOpacity == defaultOpacityValues[i / 2]) {
                    iv.setImageResource(pressedOpacityIcons[i / 2]);
                } else {
                    iv.setImageResource(opacityIcons[i / 2]);
                }
            }
        }
        return view;
    }
    /**
     * Alignment button view 
     */
    private View buildAlignView() {
        // Builds the alignment buttons; each child position is also the alignment value and the
        // index into alignIcons, so the row can hold at most three children.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "", R.layout._60300_pb_alignment), null, false);
        final LinearLayout layout = (LinearLayout)view.findViewById(R.id.pb_ll_align);
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout leaf = (LinearLayout)layout.getChildAt(i);
            final ImageView iv = (ImageView)leaf.getChildAt(0);
            iv.setTag(i);
            iv.setOnClickListener(new AlignClickListener(this, layout));
            iv.setImageResource(alignIcons[i]);
            // Only the current alignment gets the highlight background; the others have it
            // cleared.
            if (currentAlignment == i) {
                iv.setBackgroundResource(R.drawable._9_70000_annot_property_color_bg);
            } else {
                iv.setBackgroundResource(0);
            }
        }
        return view;
    }

    /**
     * Built in color selection View
     */
    private View buildColorView() {
        // Builds the two-page color picker, sets the page height, fills both pages, wires the dots
        // and opens the saved page.
        View view = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "", R.layout._30500_pb_color), null, false);

        viewPager = (ViewPager)view.findViewById(R.id.pb_ll_colors_viewpager);
        colorDotsLayout = (LinearLayout)view.findViewById(R.id.pb_ll_colors_dots);
        LayoutParams lp = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
        lp.height = AppResource.getDimension("", R.dimen.ui_bottombar_height);
        viewPager.setLayoutParams(lp);

        topColorContainer = new LinearLayout(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        topColorContainer.setLayoutParams(lp1);
        topColorContainer.setOrientation(LinearLayout.HORIZONTAL);
        topColorContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Fills the first page and refills colorItems from colorPalette.
        addColorSwatches(topColorContainer);

        bottomColorContainer = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomColorContainer.setLayoutParams(lp2);
        bottomColorContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomColorContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        final int iconWidth = AppResource.getDimension("", R.dimen.ui_list_item_icon_width);

        customColorView = new ColorItemView(context, currentColor, 0);
        customColorView.setMinimumWidth(iconWidth);
        customColorView.setMinimumHeight(iconWidth);
        customColorView.setMaxWidth(iconWidth);
        customColorView.setMaxHeight(iconWidth);
        bottomColorContainer.addView(customColorView);
        // Starts selected, and is unselected below as soon as currentColor matches a palette
        // entry.
        customColorView.setSelected(true);
        for (int index = 0; index < colorPalette.length; index++) {
            if (colorPalette[index] == currentColor) {
                customColorView.setSelected(false);
                // When the current color is in the palette, the custom swatch shows the saved
                // custom color from the annotation settings, or currentColor if none is saved.
                int customColor = AppContext.getInstance().getSettings().getInt(AppConstants.MODULE_ANNOT, "ANNOT_CUSTOM_COLOR_VALUE_0", currentColor);
                customColorView.setBgColor(customColor);
                break;
            }
        }

        customColorView.setOnClickListener(new CustomColorClickListener(this));

        //custom color
        ColorSlider colorSlider = new ColorSlider(AppContext.getInstance().getApplicationContext());
        bottomColorContainer.addView(colorSlider);
        // addView has already given the slider default LinearLayout parameters, so the cast holds;
        // zero width with weight 1 lets it fill the row after the swatch.
        LayoutParams lp3 = (LinearLayout.LayoutParams)colorSlider.getLayoutParams();
        lp3.width = 0;
        lp3.weight = 1;
        // Slightly shorter than a swatch: the icon width minus 4 dp.
        lp3.height = AppResource.getDimension("", R.dimen.ui_list_item_icon_width) - DensityUtil.dp2px(4);
        colorSlider.setPadding(AppResource.getDimension("", R.dimen.ui_screen_margin_icon), 0, 0, 0);
        bottomColorContainer.setContentDescription(AppResource.getString("read_custom_color_title", R.string.read_custom_color_title)
                +AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));

        colorSlider.setOnUpdateViewListener(new ColorSliderUpdateListener(this));

        List<View> viewList = new ArrayList<View>();
        viewList.add(topColorContainer);
        viewList.add(bottomColorContainer);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ColorPageChangeListener(this));
        // Dot tags are page indexes for their click listener; the first dot gets the selected
        // image.
        for (int index = 0; index < colorDotsLayout.getChildCount(); index++) {
            ImageView iv = (ImageView)colorDotsLayout.getChildAt(index);
            iv.setTag(index);
            iv.setOnClickListener(new ColorDotClickListener(this));
            if (index == 0) {
                iv.setImageResource(colorDotIcons[0]);
            } else {
                iv.setImageResource(colorDotIcons[1]);
            }
        }
        // Restores the page from earlier, so a rebuilt picker opens where the user left it.
        viewPager.setCurrentItem(currentColorPage);
        return view;
    }

    /**
     * Fills a row with one swatch per palette color; removing views and clearing colorItems first
     * keeps repeated calls from adding duplicates.
     */
    private void addColorSwatches(LinearLayout layout) {
        layout.removeAllViews();
        colorItems.clear();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < colorPalette.length; i++) {
        	
            final ColorItemView colorItem = new ColorItemView(context, colorPalette[i], 0);
            final int iconWidth = AppResource.getDimension("", R.dimen.ui_list_item_icon_width);
            colorItem.setMinimumWidth(iconWidth);
            colorItem.setMinimumHeight(iconWidth);
            colorItem.setMaxWidth(iconWidth);
            colorItem.setMaxHeight(iconWidth);
            colorItems.add(colorItem);
            layout.addView(colorItem);
            // Selection uses exact equality, which is why setPropertyInt snaps near colors to
            // palette entries.
            if (currentColor == colorPalette[i]) {
                colorItem.setSelected(true);
            } else {
                colorItem.setSelected(false);
            }

            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT,
                    1.0f);
            LinearLayout empty = new LinearLayout(context);
            empty.setLayoutParams(lp);
            empty.setOrientation(LinearLayout.HORIZONTAL);

            // Spacers go only between swatches: five colors give five swatches and four spacers,
            // which spread the swatches across the row.
            if (i < colorPalette.length - 1)
                layout.addView(empty);

            // Each swatch listener gets its palette index and its view.
            colorItem.setOnClickListener(new ColorItemClickListener(this, i, colorItem));

        }
    }

    @Override
    public void selectObject(long properties) {
        // Same as setPropertyInteger with no fixed height, so the content height is measured.
        setPropertyInteger(properties, null);
    }

    @Override
    public void setPropertyInteger(long properties, Integer data) {
        // on phones the slider handle takes part of the requested height
        if (data != null && !isTablet && supportsDraggable) {
            // On phones with dragging allowed the slider handle takes part of the height: a
            // request of 500 with a 40 px handle becomes 460.
            data -= SliderLayout.getDefSliderHeight();
        }
        currentTabFlags = properties;
        // Only a collapsed bar drops its records; otherwise they are kept for replay below.
        if (isCollapsed) {
            pendingTabFlags = 0L;
            currentTabIndex = 0;
            topTabItems.clear();
            contentItems.clear();
        }
        tabTitles.clear();
        topTabIcons.removeAllViews();
        topTabSelectors.removeAllViews();
        // Each tab container is emptied before the stack is cleared, which detaches recorded views
        // so they can be added to new containers; a View with a parent cannot be added again.
        for (int index = 0; index < contentLayout.getChildCount(); index++) {
            ViewGroup layout = (ViewGroup)contentLayout.getChildAt(index);
            layout.removeAllViews();
        }
        contentLayout.removeAllViews();
        // No flags means no tabs: the tab row is hidden and the content wraps whatever is attached
        // later.
        if (properties == 0) {
            topTabLayout.setVisibility(View.GONE);
            // reset height when there is no tab
            contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            topTabLayout.setVisibility(View.VISIBLE);
            refreshTabs(data);
        }
        // Replay runs while isCollapsed is still false, so setFontProperties and addPropertyView
        // do not record the replayed items a second time.
        if (!isCollapsed) {
            if (pendingTabFlags != 0L) {
                addTabsFromState();
            }
            isCollapsed = true;
        }
    }

    /**
     * Builds the tabs for currentTabFlags: at most one combined editing tab and a note type tab;
     * tabTitles is empty on entry, since setPropertyInteger cleared it.
     */
    private void refreshTabs(Integer data) {
        // Any of flags 8, 16, 4, 1, 2, 1024, 2048 or 4096 creates the combined tab; flag 32 alone
        // does not.
        if (((currentTabFlags & 8L) == 8L)
                || ((currentTabFlags & 16L) == 16L)
                || ((currentTabFlags & 4L) == 4L)
                || ((currentTabFlags & 1L) == 1L)
                || ((currentTabFlags & 2L) == 2L)
                || ((currentTabFlags & 1024L) != 0L)
                || ((currentTabFlags & 2048L) != 0L)
                || ((currentTabFlags & 4096L) != 0L)) {
            int resId = R.drawable._70000_prop_tab_fill;
            // The title is the font title if 8 or 16 is set, else the border title if 4 or 32 is
            // set, else the fill title; flags 1 and 2 give the fill title.
            String tStr = tabTitlesShort[1];
            if (((currentTabFlags & 8L) == 8L) || ((currentTabFlags & 16L) == 16L)) {
                tStr = tabTitlesShort[3];
            } else if (((currentTabFlags & 4L) == 4L) || ((currentTabFlags & 32L) == 32L)) {
                tStr = tabTitlesShort[2];
            }
            // unused holds the new tab's index, the current title count, and every view below goes
            // into that one container.
            int unused = tabTitles.size();
            addTopTab(tStr, resId, unused);
            if (((currentTabFlags & 8L) == 8L) || ((currentTabFlags & 16L) == 16L)) {
                // Views are added in a fixed order: font, font name list, font size list,
                // alignment, color, line width, line style, opacity.
                addPropertyView(0L, buildFontView(), unused, -1, data);
            }
            if ((currentTabFlags & 1024L) != 0L) {
                LinearLayout v = (LinearLayout)getFontNameView();
                // A font name list as the only flag gets at least maxPanelHeight, so the list has
                // room.
                if (currentTabFlags == 1024L) {
                    v.setMinimumHeight(maxPanelHeight);
                }
                addPropertyView(0L, v, unused, -1, data);
                // A tag of true marks the tab as not draggable, so the slider does not take drags
                // meant for scrolling the list.
                topTabIcons.getChildAt(unused).setTag(true);
            }
            if ((currentTabFlags & 2048L) != 0L) {
                LinearLayout v = (LinearLayout)getFontSizeView();
                if (currentTabFlags == 2048L) {
                    v.setMinimumHeight(maxPanelHeight);
                }
                addPropertyView(0L, v, unused, -1, data);
                topTabIcons.getChildAt(unused).setTag(true);
            }
            if ((currentTabFlags & 4096L) != 0L) {
                addPropertyView(0L, buildAlignView(), unused, -1, data);
            }
            if ((currentTabFlags & 1L) == 1L) {
                addPropertyView(0L, buildColorView(), unused, -1, data);
            }

            if ((currentTabFlags & 4L) == 4L) {
                addPropertyView(0L, buildLineWidthView(), unused, -1, data);
            }
            if ((currentTabFlags & 32L) == 32L) {
                addPropertyView(0L, buildLineStyleView(), unused, -1, data);
            }
            if ((currentTabFlags & 2L) == 2L) {
                addPropertyView(0L, buildOpacityView(), unused, -1, data);
            }
        }
        // Flag 64 adds a separate note type tab.
        if ((currentTabFlags & 64L) == 64L) {
            int resId = R.drawable._70000_prop_tab_icon;
            String tStr = tabTitlesShort[0];
            // The note tab goes where a tab with the same title already is, otherwise at the end;
            // with no tabs yet it goes at 0.
            int unused = tabTitles.size() > 0
                    ? (tabTitles.contains(tStr) ? (tabTitles.indexOf(tStr) >= 0 ? tabTitles
                            .indexOf(tStr) : 0) : tabTitles.size()) : 0;
            addTopTab(tStr, resId, unused);
            addPropertyView(0L, buildNoteTypeView(), unused, -1, data);
            // Also marked not draggable, like the font lists.
            topTabIcons.getChildAt(unused).setTag(true);
        }
        // addTopTab selects a tab only when there are two or more, so a single tab is selected
        // here, which also updates dragging.
        if (topTabIcons.getChildCount() == 1) {
            setSelectedIndex(0);
        }
    }

    /**
     * Replays recorded tabs and views in the order they were added; called only while isCollapsed
     * is false.
     */
    private void addTabsFromState() {
        int i = 0;
        for (int index = 0; index < topTabItems.size(); index++) {

            String data1 = topTabItems.get(index).get("topTitle").toString();
            String data2 = topTabItems.get(index).get("title").toString();
            int data3 = (Integer)topTabItems.get(index).get("resid_img");
            int data4 = (Integer)topTabItems.get(index).get("tabIndex");
            // Replayed tabs pass false for dragging, so none of them get a not-draggable tag.
            setFontProperties(data1, data2, data3, data4, false);

        }
        for (i = 0; i < contentItems.size(); i++) {

            long data1 = (Long)contentItems.get(i).get("item");
            // A record is shown again only if all its state bits are in pendingTabFlags.
            if ((pendingTabFlags & data1) == data1) {
                showAtView(data1,
                        (View)contentItems.get(i).get("itemView"),
                        (Integer)contentItems.get(i).get("tabIndex"),
                        (Integer)contentItems.get(i).get("index"));
            }
        }
    }

    /**
     * Fixes separators in each tab, sizes the content stack, then shows only the current tab's
     * container.
     */
    private void layoutContent(Integer data) {
        for (int child = 0; child < contentLayout.getChildCount(); child++) {
            LinearLayout vs = (LinearLayout)contentLayout.getChildAt(child);
            if (vs != null && vs.getChildCount() > 0) {
                for (int index = 0; index < vs.getChildCount(); index++) {
                    View cl = vs.getChildAt(index);
                    if (cl != null) {
                        View view = cl.findViewById(AppResource.getIdentifier(AppResource.R2.id, "pb_separator_iv", R.id.pb_separator_iv));
                        if (view != null) {
                            // In each tab the last view's separator is hidden but keeps its space,
                            // with 2 dp bottom padding; the others show with no padding.
                            if (index == vs.getChildCount() - 1) {
                                view.setVisibility(View.INVISIBLE);
                                view.setPadding(0, 0, 0, DensityUtil.dp2px(2));
                            } else {
                                view.setVisibility(View.VISIBLE);
                                view.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // Measures while all containers are still in their earlier visibility state, before the
        // loop below hides the inactive ones.
        adjustContentHeight(data);

        for (int child = 0; child < contentLayout.getChildCount(); child++) {
            if (child == this.currentTabIndex) {
                contentLayout.getChildAt(child).setVisibility(View.VISIBLE);

            } else {
                contentLayout.getChildAt(child).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the content height to the tallest tab measured without limits, or to data when given.
     */
    private void adjustContentHeight(Integer data) {
        final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int newHeight = 0;
        // The note tab's height is counted as 0, so it never sets the shared height.
        int note = tabTitles.contains(tabTitlesShort[0]) ? tabTitles.indexOf(tabTitlesShort[0]) : -1;
        for (int index = 0; index < contentLayout.getChildCount(); index++) {
            LinearLayout layout = (LinearLayout)(contentLayout.getChildAt(index));
            layout.measure(widthSpec, heightSpec);
            int height = layout.getMeasuredHeight();

            if (index == note) {
                height = 0;
            }
            // With tabs measuring 300 and 180 px the height becomes 300.
            if (height > newHeight) {
                newHeight = height;
            }
        }
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        // A MATCH_PARENT height, set by the full-screen phone path, is left alone.
        if (lp.height != LayoutParams.MATCH_PARENT) {
            if (data == null) {
                lp.height = newHeight;
            } else {
                lp.height = data;
            }
        }
    }

    /**
     * Inserts a tab at index: its title, icon, selector and an empty content container all go to
     * the same position so the four stay aligned; an index outside 0 to the title count does
     * nothing.
     */
    private void addTopTab(String tString, int resid, int index) {
        if (index > tabTitles.size() || index < 0) {
            return;
        }
        // An empty title is stored as its own empty string.
        if (tString.isEmpty()) {
            tabTitles.add(index, "");
        } else {
            tabTitles.add(index, tString);
        }
        ImageView v = new UIBtnImageView(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        v.setLayoutParams(lp);
        v.setImageResource(resid);
        topTabIcons.addView(v, index);
        ImageView v1 = new ImageView(context);
        LayoutParams lp1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        v1.setLayoutParams(lp1);
        v1.setImageResource(resid);
        v1.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        topTabSelectors.addView(v1, index);

        // Tab icon clicks go to a listener holding this bar.
        v.setOnClickListener(new TopTabClickListener(this));

        ((LinearLayout.LayoutParams)v.getLayoutParams()).gravity = Gravity.CENTER;
        LinearLayout layout = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp2);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(layout, index);
        // The tab row shows only when the titles and recorded tabs add up to more than one; then
        // the current tab is selected again so the inserted tab does not change which tab is
        // visible.
        if (tabTitles.size() + topTabItems.size() > 0) {
            if (tabTitles.size() + topTabItems.size() == 1) {
                topTabLayout.setVisibility(View.GONE);
            } else {
                topTabLayout.setVisibility(View.VISIBLE);
                setSelectedIndex(currentTabIndex);
            }
        }
    }

    @Override
    public void setFontProperties(String tString1, String tString, int resid, int index,
            boolean supportsDraggable) {
        // Adds an outside tab at index, which may be as large as the count of titles plus recorded
        // tabs; it is recorded while collapsed but not added to tabTitles.
        if (index > tabTitles.size() + topTabItems.size() || index < 0) {
            return;
        }
        if (isCollapsed) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (tString1.isEmpty()) {
                map.put("topTitle", "");
            } else {
                map.put("topTitle", tString1);
            }
            if (tString.isEmpty()) {
                map.put("title", "");
            } else {
                map.put("title", tString);
            }
            map.put("resid_img", resid);
            map.put("tabIndex", index);
            topTabItems.add(map);
        }

        ImageView v = new UIBtnImageView(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        v.setLayoutParams(lp);
        v.setImageResource(resid);
        topTabIcons.addView(v, index);
        // The tag is set only when true, and updateDraggable treats a true tag as a tab that must
        // not be dragged.
        if (supportsDraggable) {
            v.setTag(supportsDraggable);
        }
        ImageView v1 = new ImageView(context);
        LayoutParams lp1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        v1.setLayoutParams(lp1);
        v1.setImageResource(resid);
        v1.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        topTabSelectors.addView(v1, index);

        // These tabs use their own click listener class, separate from the one in addTopTab.
        v.setOnClickListener(new TabClickListener(this));

        LinearLayout layout = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp2);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(layout, index);
        // Same visibility rule as addTopTab, so the row hides when only one tab exists.
        if (tabTitles.size() + topTabItems.size() > 0) {
            if (tabTitles.size() + topTabItems.size() == 1) {
                topTabLayout.setVisibility(View.GONE);
            } else {
                topTabLayout.setVisibility(View.VISIBLE);
                setSelectedIndex(currentTabIndex);
            }
        }
    }

    /**
     * On phones, a tab whose icon tag is true turns dragging off; a null or false tag turns it on.
     * currentTabIndex must name an existing icon, since getChildAt returns null otherwise.
     */
    void updateDraggable() {
        if (!isTablet) {
            Boolean isDraggableFlag = (Boolean)topTabIcons.getChildAt(currentTabIndex).getTag();
            if (isDraggableFlag == null || !isDraggableFlag) {
                isDraggable = true;
                // The slider may not exist yet; isDraggable is kept and applied when the popup is
                // shown.
                if (sliderDialog != null) {
                    sliderDialog.setDraggable(true);
                }
            } else {
                isDraggable = false;
                if (sliderDialog != null) {
                    sliderDialog.setDraggable(isDraggable);
                }
            }
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        // The index is stored even with a single tab, so layoutContent and updateDraggable use it.
        currentTabIndex = index;
        // Restyling happens only with two or more tabs: the chosen one shows its container and a
        // text-grey selector, the others hide and turn toolbar grey.
        if (topTabIcons.getChildCount() > 1) {
            for (int i = 0; i < topTabIcons.getChildCount(); i++) {
                if (i == index) {
                    View view = topTabIcons.getChildAt(i);
                    if (view instanceof TextView) {
                    } else if (view instanceof LinearLayout) {
                        LinearLayout view2 = (LinearLayout)topTabIcons.getChildAt(i);
                        View v = view2.getChildAt(0);
                        if (v != null && v instanceof ImageView) {
                            ImageView iv = (ImageView)v;
                            iv.setImageState(new int[] { android.R.attr.state_selected }, true);
                            iv.setSelected(true);
                        }
                    }
                    contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    topTabSelectors.getChildAt(i).setBackgroundColor(
                            AppResource.getColor("", R.color.ui_color_text_grey));
                } else {
                    View view = topTabIcons.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout view2 = (LinearLayout)topTabIcons.getChildAt(i);
                        View v = view2.getChildAt(0);
                        if (v != null && v instanceof ImageView) {
                            ImageView iv = (ImageView)v;
                            iv.setImageState(new int[] {}, true);
                            iv.setSelected(false);
                        }
                    } else if (view instanceof TextView) {
                    }
                    contentLayout.getChildAt(i).setVisibility(View.GONE);
                    topTabSelectors.getChildAt(i).setBackgroundColor(
                            AppResource.getColor("", R.color.ui_color_toolbar_grey));
                }
            }
        }
        // Runs in every case, so the slider follows the chosen tab's drag rule.
        updateDraggable();
    }

    @Override
    public void showAtView(long state, View view, int index1, int index2) {
        // Public form of addPropertyView without a fixed height.
        addPropertyView(state, view, index1, index2, null);
    }

    /**
     * Adds view to tab index1, at position index2 or appended when index2 is -1; bad indexes, a
     * null view or a negative state do nothing. A positive state is recorded while collapsed; the
     * built-in views use state 0 and are rebuilt from flags instead.
     */
    public void addPropertyView(long state, View view, int index1, int index2, Integer data) {
        if (view == null) {
            return;
        }
        if (index1 < 0 || index1 > contentLayout.getChildCount() - 1) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout)contentLayout.getChildAt(index1);

        if (linearLayout != null) {
            if (index2 != -1 && (index2 < 0 || index2 > linearLayout.getChildCount())) {
                return;
            }
            if (state < 0) {
                return;
            }
            if (state > 0 && isCollapsed) {
                pendingTabFlags |= state;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("item", state);
                map.put("itemView", view);
                map.put("tabIndex", index1);
                map.put("index", index2);
                contentItems.add(map);
            }
            if (index2 == -1) {
                // layoutContent runs after every added view so separators, height and visibility
                // stay current.
                linearLayout.addView(view);
            } else if (index2 >= 0 && index2 <= linearLayout.getChildCount()) {
                linearLayout.addView(view, index2);
            } else {
                return;
            }
        }
        layoutContent(data);
    }

    @Override
    public void attachView(View v) {
        // Added directly to the content stack, not into a tab and not recorded; later layout casts
        // every child to LinearLayout, so v must be one.
        contentLayout.addView(v);
    }

    @Override
    public void showRect(RectF rcAnchor, boolean supportsDraggable) {
        // Same as showRectWithAlpha with alpha 0.
        showRectWithAlpha(rcAnchor, supportsDraggable, 0);
    }

    @Override
    public void showRectWithAlpha(RectF rcAnchor, boolean supportsDraggable, int alpha) {
        if (isVisible())
            return;

        anchorRect.set(rcAnchor);

        int maxWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        int maxHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
        // Width is the root width in phone portrait, 375 dp in phone landscape and maxPanelHeight
        // on tablets.
        int width = maxWidth;
        if (isTablet) {
            width = maxPanelHeight;
        } else {
            //mobile devices
            if (AppContext.getInstance().getAppDisplay().isLandscape()) {
                width = DensityUtil.dp2px(375);
            }
        }
        if (isTablet) {
            // Exact width and unlimited height give the panel's natural height, which sizes the
            // popover.
            propertyBarView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));

            Rect anchor = new Rect();
            anchorRect.round(anchor);
            getDialog().setSupportsDraggable(this.supportsDraggable);
            getDialog().setSelectedState(this.hasSelectedState);
            getDialog().show(anchor, propertyBarView.getMeasuredWidth(), propertyBarView.getMeasuredHeight(), alpha, 0);
        } else if (isPhoneLayout) {
            // The panel is taken out of rootContainer and put straight into a full-screen white
            // popup; a MATCH_PARENT content height stops adjustContentHeight from changing it.
            StringUtil2.removeFromParent(propertyBarView);
            propertyBarView.setBackgroundResource(R.color.ui_color_white);
            contentLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            stampPopup = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), propertyBarView, "UI_ANNOT_PHONE_PROPERTY_BAR_STAMP", true, false);
            stampPopup.setOnDismissListener(dismissListener);
            stampPopup.setAnimationStyle(R.style.View_Animation_BtoT);
            stampPopup.setWidth(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth());
            stampPopup.setHeight(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight());
            stampPopup.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            // Moves the panel back if the full-screen path had taken it, and restores wrapping
            // content height.
            if (propertyBarView.getParent() != rootContainer) {
                StringUtil2.removeFromParent(propertyBarView);
                rootContainer.addView(propertyBarView, new RelativeLayout.LayoutParams(-2, -2));
                contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            propertyBarView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));
            // Builds the popup and slider on first use; later calls reuse them.
            popupZ = getPopupWindow(false);
            sliderDialog.setDraggable(isDraggable);
            if (topTabIcons.getChildCount() > 1) {
                // Grey matches the tab row when there are several tabs; white matches a single tab
                // with its row hidden.
                sliderDialog.setSliderBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
            } else {
                sliderDialog.setSliderBackgroundColor(AppResource.getColor("", R.color.ui_color_white));
            }
            popupZ.setAnimationStyle(R.style.View_Animation_BtoT);
            popupZ.setSupportsDraggable(this.supportsDraggable);
            // The popup needs the slider handle's height on top of the panel's measured height.
            int resultHeight = propertyBarView.getMeasuredHeight() + sliderDialog.getSliderHeight();
            popupZ.setWidth(width);
            popupZ.setHeight(resultHeight);
            // Centered horizontally: a 1920 px root with a 1125 px panel gives an x offset of
            // (1920 - 1125) / 2 = 397.
            popupZ.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.BOTTOM | Gravity.LEFT, (maxWidth - width) /2, 0);
            // Scrolling is considered only with an open document and no current annotation.
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
                    && AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot() == null) {
                if (rcAnchor.bottom > 0 && rcAnchor.bottom <= maxHeight) {
                    // Anchor bottom on screen but under the panel: root 2000, panel 600, bottom
                    // 1700 gives 1700 > 1400 and an offset of 600 - 300 = 300.
                    if (rcAnchor.bottom > maxHeight - propertyBarView.getMeasuredHeight()) {
                        scrollOffset = propertyBarView.getMeasuredHeight() - (maxHeight - rcAnchor.bottom);
                        Handler handler = new Handler();
                        // Handler() binds to the calling thread's looper, so this must run on a
                        // looper thread; the delay is 300 ms.
                        handler.postDelayed(new BottomOverlapScrollRunnable(this), 300);
                    }
                } else if (rcAnchor.top >= 0 && rcAnchor.top <= maxHeight && rcAnchor.bottom > maxHeight && rcAnchor.top > maxHeight - propertyBarView.getMeasuredHeight()) {
                    scrollOffset = propertyBarView.getMeasuredHeight() - (maxHeight - rcAnchor.top) + 10;
                    Handler handler = new Handler();
                    handler.postDelayed(new TopOverlapScrollRunnable(this), 300);

                }
            }
        }
    }

    @Override
    public void setRect(RectF rectF) {
        if (!isVisible())
            return;

        anchorRect.set(rectF);

        int maxWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        int maxHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
        int width = maxWidth;
        if (isTablet) {
            width = maxPanelHeight;
        } else {
            //mobile phone
            if (AppContext.getInstance().getAppDisplay().isLandscape()) {
                width = DensityUtil.dp2px(375);
            }
        }
        // Measured the same way as in showRectWithAlpha so the new size matches the new width.
        propertyBarView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.UNSPECIFIED));

        if (isTablet) {
            Rect anchor = new Rect();
            anchorRect.round(anchor);
            getDialog().update(anchor, propertyBarView.getMeasuredWidth(), propertyBarView.getMeasuredHeight());
        } else {
            // The full-screen popup already covers the root, so only the bottom popup is updated.
            if (!isPhoneLayout) {
                int resultHeight = propertyBarView.getMeasuredHeight() + sliderDialog.getSliderHeight();
                popupZ.update((maxWidth - width) / 2, 0, width, resultHeight);
            }
        }
    }

    @Override
    public boolean isVisible() {
        if (isTablet) {
            if (dialogX == null) {
                return false;
            } else {
                return getDialog().isShowing();
            }
        } else {
            if (popupZ == null && stampPopup == null) {
                return false;
            }
            // The full-screen popup is checked first when the phone layout is on.
            if (isPhoneLayout && stampPopup != null) {
                return stampPopup.isShowing();
            }

            if (popupZ != null) {
                // popupZ is not null here, so getPopup returns it without building a new one.
                return getPopup().isShowing();
            }
        }
        return false;
    }

    @Override
    public View getPanel() {
        return propertyBarView;
    }

    @Override
    public void reset() {
        if (isVisible()) {
            if (isTablet) {
                getDialog().dismiss();
            } else {
                if (isPhoneLayout) {
                    if (stampPopup != null && stampPopup.isShowing()) {
                        stampPopup.dismiss();
                    }
                } else {
                    if (popupZ != null) {
                        getPopup().dismiss();
                    }
                }
	        }
        }
    }

    @Override
    public void setBorderEnabled(boolean border) {
    }

    @Override
    public void setEnabled(boolean supportsSelectedState) {
        // Read only when the tablet popover is next shown.
        this.hasSelectedState = supportsSelectedState;
    }

    @Override
    public void setColors(int[] colors) {
        // Keeps the given array as is; new swatches appear only when the color view is next built,
        // and color snapping uses it at once.
        colorPalette = colors;
    }

    @Override
    public void setLocked(boolean isLocked) {
    }

    @Override
    public void setPropertyInt(long state, int data) {
        if (state == 1L) {
            currentColor = data;
            int colorR = Color.red(currentColor);
            int colorG = Color.green(currentColor);
            int colorB = Color.blue(currentColor);
            // A color within 3 of a palette entry on each of red, green and blue becomes that
            // entry so its swatch highlights; alpha is not compared. Red 16 against 18 differs by
            // 2 and snaps.
            for (int i = 0; i < colorPalette.length; i++) {
                int paletteR = Color.red(colorPalette[i]);
                int paletteG = Color.green(colorPalette[i]);
                int paletteB = Color.blue(colorPalette[i]);
                if (Math.abs(paletteR - colorR) <= 3 && Math.abs(paletteG - colorG) <= 3
                        && Math.abs(paletteB - colorB) <= 3) {
                    currentColor = colorPalette[i];
                    return;
                }
            }
        } else if (state == 2L) {
            currentOpacity = data;
        } else if (state == 64L) {
            currentNoteType = data;
        } else if (state == 4096L) {
            currentAlignment = data;
        } else if (state == 128L) {
            currentLineStyle = data;
        }
    }

    @Override
    public void setPropertyFloat(long state, float flt) {
        // Flag 4 sets line width and 16 font size; others are ignored.
        if (state == 4L) {
            lineWidth = flt;
        } else if (state == 16L) {
            currentFontSize = flt;
        }
    }

    @Override
    public void setPropertyString(long state, String str) {
        // Only flag 8 sets the font name.
        if (state == 8L) {
            currentFontName = str;
        }
    }

    @Override
    public void setPropertyListener(PropertyBarActions.PropertyListener listener) {
        listenerA = listener;
    }

    public void setSecondaryPropertyListener(PropertyBarActions.PropertyListener listener) {
        listenerC = listener;
    }

    @Override
    public void setChangeListener(PropertyBarActions.ActionListener listener) {
        listenerB = listener;
    }

    @Override
    public void setTextEnabled(boolean supportsDraggable) {
        // Stored in the field that controls dragging, read by showRectWithAlpha and
        // setPropertyInteger.
        this.supportsDraggable = supportsDraggable;
    }

    /**
     * Creates the tablet popover around rootContainer on first use and attaches the shared dismiss
     * listener.
     */
    UIPopover getDialog() {
        if (dialogX == null) {
            dialogX = UIPopover.create(AppContext.getInstance().getMainActivity(), rootContainer, false, false);
            dialogX.setOnDismissListener(dismissListener);
        }
        return dialogX;
    }

    PopupDialogFragment getPopup() {
        // Returns the existing bottom popup, creating it only if there is none.
        return getPopupWindow(false);
    }

    /**
     * Builds the slider and bottom popup when none exists or reConstruct is true; a new slider
     * replaces any earlier one.
     */
    PopupDialogFragment getPopupWindow(boolean reConstruct) {
        if (popupZ == null || reConstruct) {
            sliderDialog = new SliderLayout(AppContext.getInstance().getApplicationContext(), null, false , true, true);
            sliderDialog.init();
            // rootContainer may still sit in an older slider, and a view can have only one parent,
            // so it is detached before becoming the new content.
            StringUtil2.removeFromParent(rootContainer);
            sliderDialog.setContentView(rootContainer);
            sliderDialog.setOnTouchOutsideListener(new SliderTouchOutsideListener(this));
            popupZ = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), sliderDialog, "UI_ANNOT_PHONE_PROPERTY_BAR", true, false);
            popupZ.setOnDismissListener(dismissListener);
        }
        return popupZ;
    }

    /**
     * Shared by the popover, the bottom popup and the full-screen popup, and set during field
     * initialization, before the constructor body runs.
     */
    PopupWindow.OnDismissListener dismissListener = new PropertyBarDismissListener(this);
}
