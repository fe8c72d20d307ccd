/*
 * Drives a text formatting bar pinned to the bottom of the reader's root layout, and the property
 * popup it opens. Font name, size, alignment and color are restored from the EDIT_TOOL_BAR_PROP
 * preferences and written back on every change. Each setter stores its value and refreshes its
 * button, and when update is true it forwards the change to the parent EditTxtImgTool through
 * changeTextFormat with codes 1 to 4. Bar taps open the popup through showPropertyBar, which loads
 * the current values and registers this class, so edits return through the on...Changed callbacks
 * with update true.
 */
package com.ralderia.module.editor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.imp.AnnotPropertyBar;

public class TextPropertyBar implements View.OnClickListener,
        PropertyBarActions.PropertyListener{
    private Context context;

    private ReaderContext readerHost;

    // fontfamily
    private TextView fontButton;

    // fontsize
    private TextView fontSizeButton;

    // align
    private ImageView alignButton;

    private ImageView alignLeftButton;

    private ImageView alignCenterButton;

    private ImageView alignRightButton;

    // color
    private EDIT_CircleImageView colorButton;

    private TextView finishButton;

    // navigation bar
    private RelativeLayout navBar;

    private TextView finishButton2;

    private TextView showKeyboardButton;

    private ViewGroup buttonContainer;

    private ViewGroup normalButtonGroup;

    private ViewGroup keyboardButtonGroup;
    private View alignPadding;
    private View alignLeftPadding;
    private View alignCenterPadding;
    private View alignRightPadding;

    /**
     * Screen width captured in showPropertyBar; ConfigChangeListener dismisses the popup when the
     * current width differs from it.
     */
    int orientation;
    /**
     * Property id the popup was last opened for; it is passed to selectObject or
     * setPropertyInteger.
     */
    long anchorId;

    /**
     * Preference group under which the font name, size, alignment, color and custom color are
     * persisted.
     */
    String prefName = "EDIT_TOOL_BAR_PROP";

    String fontName;
    float fontSize;
    int alignment;
    int color;
    int customColor;

    PropertyBarActions propertyBar;

    private EditTxtImgTool parent;

    /**
     * Last clicked bar view, set in onClick and used by updateAnchorRect to move a visible popup.
     */
    private View anchorView;

    /**
     * View the popup was last shown from, set in showPropertyBar.
     */
    View anchor;

    /**
     * Builds the bar, then loads saved values with defaults of the first font family, 24,
     * alignment 0 and 0xFFFF0000 for both colors. initView must run first because bindListeners
     * and the setters use the views it looks up. The loaded values already equal the fields, so
     * the setters skip the store and parent call and only refresh the buttons.
     */
    TextPropertyBar(EditTxtImgTool parent) {
        this.context = AppContext.getInstance().getApplicationContext();
        this.readerHost = AppContext.getInstance().getReaderContext();
        this.propertyBar = new AnnotPropertyBar(context);

        this.parent = parent;

        initView();

        bindListeners();

        fontName = DisplayUtil.getString(prefName, "FONTNAME",
                PropertyBarActions.fontFamilies[0]);
        fontSize = DisplayUtil.getFloat(prefName, "FONTSIZE", 24f);
        alignment = DisplayUtil.getInt(prefName, "ALIGNMENT", 0);
        color = DisplayUtil.getInt(prefName, "COLOR", 0xFFFF0000);
        customColor = DisplayUtil.getInt(prefName, "CUSTOMCOLOR", 0xFFFF0000);

        setFontName(fontName, false);
        setFontSize(fontSize, false);
        setAlignment(alignment, false);
        setColor(color, false);
    }

    /**
     * Each call inflates a new bar and adds it to the main frame's root layout, wrap-content sized
     * and aligned to the parent bottom, with padding reset to 0.
     */
    public boolean initView() {
        readerHost = AppContext.getInstance().getReaderContext();
        context = AppContext.getInstance().getApplicationContext();
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            navBar = (RelativeLayout) View.inflate(context,
                    R.layout._60300_edit_nav_bar_phone, null);
        } else {
            navBar = (RelativeLayout) View.inflate(context,
                    R.layout._60300_edit_nav_bar_phone, null);
        }

        buttonContainer = (ViewGroup)navBar.findViewById(R.id.edit_btn_container_rl);

        normalButtonGroup = (ViewGroup) navBar
                .findViewById(R.id.edit_normal_btn_ll);

        keyboardButtonGroup = (ViewGroup) navBar
                .findViewById(R.id.edit_keyboard_btn_ll);

        fontButton = (TextView) navBar.findViewById(R.id.edit_btn_font);

        fontSizeButton = (TextView) navBar.findViewById(R.id.edit_btn_font_size);

        alignButton = (ImageView) navBar.findViewById(R.id.edit_btn_align);

        alignLeftButton = (ImageView) navBar.findViewById(R.id.edit_btn_align_left);

        alignCenterButton = (ImageView) navBar.findViewById(R.id.edit_btn_align_center);

        alignRightButton = (ImageView) navBar.findViewById(R.id.edit_btn_align_right);

        colorButton = (EDIT_CircleImageView) navBar
                .findViewById(R.id.edit_btn_color);

        finishButton = (TextView) navBar.findViewById(R.id.edit_btn_finish);

        finishButton2 = (TextView) navBar.findViewById(R.id.edit_btn_finish_2);

        showKeyboardButton = (TextView) navBar
                .findViewById(R.id.edit_btn_show_keyboard);
        alignPadding = navBar.findViewById(R.id.edit_btn_align_padding);
        alignLeftPadding = navBar.findViewById(R.id.edit_btn_align_left_padding);
        alignCenterPadding = navBar.findViewById(R.id.edit_btn_align_center_padding);
        alignRightPadding = navBar.findViewById(R.id.edit_btn_align_right_padding);
        navBar.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        readerHost.getMainFrame().getRootLayout().addView(navBar, layoutParams);
        showKeyboardButton.setText("   " + showKeyboardButton.getText());
        // The bar starts with the normal button group visible and the keyboard group hidden.
        showNormalButtons();
        return true;
    }

    /**
     * Registers this class for clicks on eight bar views, a change listener on the popup, and a
     * lifecycle listener that handles configuration changes.
     */
    void bindListeners() {
        fontButton.setOnClickListener(this);
        fontSizeButton.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        propertyBar.setChangeListener(new PropertyDismissAdapter(this));

        AppContext.getInstance().getReaderContext().registerLifecycleListener(new ConfigChangeListener(this));
    }

    private RelativeLayout getNavBar() {
        return navBar;
    }

    /**
     * A null argument leaves that property as it is; non-null ones update field, preference and
     * button with update false, so the parent's text is not changed.
     */
    void applyProperties(String fontName, Float fontSize,
                                Integer alignment, Integer color) {
        if (null != fontName) {
            setFontName(fontName, false);
        }

        if (null != fontSize) {
            setFontSize(fontSize, false);
        }

        if (null != alignment) {
            setAlignment(alignment, false);
        }

        if (null != color) {
            setColor(color, false);
        }
    }

    /**
     * True only for VISIBLE; hide uses INVISIBLE, which counts as not showing.
     */
    public boolean isShowing() {
        return getNavBar().getVisibility() == View.VISIBLE;
    }

    /**
     * Picks the alignment controls by layout. Pads hide only the single align button and its
     * padding. Phones in landscape (width greater than height) show the three direct buttons
     * instead. Portrait phones show only the single align button. The stored values are then
     * re-applied with update false to refresh the button faces.
     */
    public void show() {
        getNavBar().setVisibility(View.VISIBLE);

        if (AppContext.getInstance().getAppDisplay().isPad()) {
            alignButton.setVisibility(View.GONE);
            alignPadding.setVisibility(View.GONE);
        } else if(AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight()){
            alignButton.setVisibility(View.GONE);
            alignPadding.setVisibility(View.GONE);
            alignLeftButton.setVisibility(View.VISIBLE);
            alignLeftPadding.setVisibility(View.VISIBLE);
            alignCenterButton.setVisibility(View.VISIBLE);
            alignCenterPadding.setVisibility(View.VISIBLE);
            alignRightButton.setVisibility(View.VISIBLE);
            alignRightPadding.setVisibility(View.VISIBLE);
        }else{
            alignButton.setVisibility(View.VISIBLE);
            alignPadding.setVisibility(View.VISIBLE);
            alignLeftButton.setVisibility(View.GONE);
            alignLeftPadding.setVisibility(View.GONE);
            alignCenterButton.setVisibility(View.GONE);
            alignCenterPadding.setVisibility(View.GONE);
            alignRightButton.setVisibility(View.GONE);
            alignRightPadding.setVisibility(View.GONE);
        }

        setFontName(fontName, false);
        setFontSize(fontSize, false);
        setAlignment(alignment, false);
        setColor(color, false);
    }

    /**
     * INVISIBLE keeps the bar's layout space; any open popup is closed too.
     */
    public void hide() {
        getNavBar().setVisibility(View.INVISIBLE);
        dismissPropertyBar();
    }

    /**
     * showPropertyBar uses this rectangle's height, which is bottom minus top, i.e. bottom padding
     * minus top padding.
     */
    public Rect getPadding() {
        Rect rect = new Rect();
        rect.left = getNavBar().getPaddingLeft();
        rect.top = getNavBar().getPaddingTop();
        rect.right = getNavBar().getPaddingRight();
        rect.bottom = getNavBar().getPaddingBottom();
        return rect;
    }

    /**
     * Padding set here feeds getPadding; with top 0 and bottom 120, showPropertyBar on a phone
     * outside full screen passes 120 to the popup.
     */
    public void setPadding3(int left, int top, int right, int bottom) {
        getNavBar().setPadding(left, top, right, bottom);
    }

    /**
     * Returns the inner button container's height rather than the whole bar's; like any view
     * height it is 0 before layout.
     */
    public int getHeight(){
        return buttonContainer.getHeight();
    }

    /**
     * Loads the current values into the popup under ids 8, 16, 4096 and 1; the change callbacks
     * report font name and size under 1024 and 2048 instead.
     */
    void bindProperties(PropertyBarActions propertyBar) {
        propertyBar.setPropertyString(8L, fontName);
        propertyBar.setPropertyFloat(16L, fontSize);
        propertyBar.setPropertyInt(4096L, alignment);
        propertyBar.setPropertyInt(1L, color);
    }

    void checkPhoneLayout() {
        if (AppContext.getInstance().getAppDisplay().isPad()) {
        }
    }

    /**
     * Popup callbacks pass update true, so each change also reaches the parent's text. Id 128 is
     * stored as the custom color and then applied as the current color; other ids are ignored.
     */
    @Override
    public void onIntChanged(long property, int value) {
        if (property == 1L) {
            setColor(value, true);
        } else if (property == 128L) {
            setCustomColor(value);
            setColor(value, true);
        } else if (property == 4096L) {
            setAlignment(value, true);
        }
    }

    /**
     * Only id 2048 changes the font size; any other float id is ignored.
     */
    @Override
    public void onFloatChanged(long property, float value) {
        if (property == 2048L) {
            setFontSize(value, true);
        }
    }

    /**
     * Only id 1024 changes the font name; any other string id is ignored.
     */
    @Override
    public void onStringChanged(long property, String value) {
        if (property == 1024L) {
            setFontName(value, true);
        }
    }

    /**
     * StringUtil2.isEqual decides whether the name changed; an unchanged name skips the preference
     * write and the parent call, but the button text is set either way.
     */
    void setFontName(String fontName, boolean update) {
        if (!StringUtil2.isEqual((CharSequence) fontName, (CharSequence) this.fontName)) {
            this.fontName = fontName;
            DisplayUtil.putString(prefName, "FONTNAME", this.fontName);
            if (update) {
                parent.changeTextFormat(1, fontName);
            }
        }
        fontButton.setText(this.fontName);
    }

    String getFontName() {
        return fontName;
    }

    /**
     * Exact float comparison decides whether to persist and forward; the label truncates to an
     * int, so 24.7 shows as 24px.
     */
    void setFontSize(float size, boolean update) {
        if (this.fontSize != size) {
            this.fontSize = size;
            DisplayUtil.putFloat(prefName, "FONTSIZE", this.fontSize);
            if (update) {
                parent.changeTextFormat(2, size);
            }
        }
        fontSizeButton.setText((int)fontSize + "px");
    }

    float getFontSize() {
        return fontSize;
    }

    /**
     * onClick sends 0, 1 and 2 from the left, center and right buttons; the icons are refreshed
     * even when the value did not change.
     */
    void setAlignment(int alignment, boolean update) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            DisplayUtil.putInt(prefName, "ALIGNMENT", this.alignment);
            if (update) {
                parent.changeTextFormat(3, alignment);
            }
        }
        updateAlignIcons(this.alignment);
    }

    int getAlignment() {
        return alignment;
    }

    /**
     * Only a different color is persisted and, with update, forwarded as code 4; the color swatch
     * is refreshed either way.
     */
    public void setColor(int color, boolean update) {
        if (this.color != color) {
            this.color = color;
            DisplayUtil.putInt(prefName, "COLOR", this.color);
            if (update) {
                parent.changeTextFormat(4, color);
            }
        }
        colorButton.setColor(this.color);
    }

    int getColor() {
        return color;
    }

    /**
     * Stores and persists the custom color unconditionally, without refreshing a button or
     * informing the parent.
     */
    public void setCustomColor(int color) {
        customColor = color;
        DisplayUtil.putInt(prefName, "CUSTOMCOLOR", this.customColor);
    }

    /**
     * Sets the align button's icon for 0, 1 or 2 and leaves it unchanged for any other value. It
     * then gives only the matching direct button the highlight background, and resource 0 clears
     * the rest. For example, align 1 shows the center icon and highlights only alignCenterButton.
     */
    void updateAlignIcons(int align) {
        switch (align) {
            case 0:
                alignButton.setImageResource(R.drawable._60300_edit_align_left_btn);
                break;
            case 1:
                alignButton.setImageResource(R.drawable._60300_edit_align_center_btn);
                break;
            case 2:
                alignButton.setImageResource(R.drawable._60300_edit_align_right_btn);
                break;
            default:
                break;
        }

        alignLeftButton
                .setBackgroundResource(align == 0 ? R.drawable._9_70000_annot_property_color_bg : 0);
        alignCenterButton
                .setBackgroundResource(align == 1 ? R.drawable._9_70000_annot_property_color_bg : 0);
        alignRightButton
                .setBackgroundResource(align == 2 ? R.drawable._9_70000_annot_property_color_bg : 0);
    }

    void showNormalButtons() {
        normalButtonGroup.setVisibility(View.VISIBLE);
        keyboardButtonGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Re-measures the last clicked view's on-screen rectangle and moves the popup there; it does
     * nothing before any click or while the popup is closed.
     */
    public void updateAnchorRect() {
        if (anchorView != null && propertyBar.isVisible()) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            propertyBar.setRect(new RectF(rect));
        }
    }

    /**
     * The popup is reset only when visible, but the normal button group is restored in every case.
     */
    void dismissPropertyBar() {
        if (propertyBar.isVisible()) {
            propertyBar.reset();
        }
        showNormalButtons();
    }

    /**
     * Saves the anchor, id and screen width. It binds the current values, unlocks the popup and
     * sets this class as its listener before showRect, so the popup opens with the bar's values
     * and reports edits back here.
     */
    void showPropertyBar(View anchor, long type) {
        this.anchor = anchor;
        anchorId = type;
        orientation = AppContext.getInstance().getAppDisplay().getScreenWidth();
        bindProperties(propertyBar);
        propertyBar.setEnabled(true);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            propertyBar.setTextEnabled(true);
        } else {
            propertyBar.setTextEnabled(true);
        }
        propertyBar.setLocked(false);
        propertyBar.setPropertyListener(this);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            propertyBar.selectObject(anchorId);
        } else {
            // On phones with a positive padding height outside full screen, the id is given that
            // padding instead of being selected; with the 0 padding set in initView, selectObject
            // is used.
            int padding = getPadding().height();
            if (padding > 0 && !AppContext.getInstance().getAppDisplay().isFullScreen()) {
                propertyBar.setPropertyInteger(anchorId, padding);
            } else {
                propertyBar.selectObject(anchorId);
            }
        }
        Rect rect = new Rect();
        // The popup is placed using the anchor's global visible rectangle.
        anchor.getGlobalVisibleRect(rect);
        propertyBar.showRect(new RectF(rect), false);

        checkPhoneLayout();
    }

    /**
     * Records the clicked view for updateAnchorRect, then opens the popup or applies alignment by
     * view id. Color uses id 1 on pads and landscape phones and 4097 on portrait phones. The align
     * button uses 4096 on pads and 4097 on phones.
     */
    @Override
    public void onClick(View v) {
        this.anchorView = v;
        switch (v.getId()) {
            case R.id.edit_btn_color:
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    showPropertyBar(v, 1L);
                } else {
                    if (AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight()) {
                        showPropertyBar(v, 1L);
                    } else {
                        showPropertyBar(v, 4097L);
                    }
                }
                break;
            case R.id.edit_btn_font:
                showPropertyBar(v, 1024L);
                break;
            case R.id.edit_btn_font_size:
                showPropertyBar(v, 2048L);
                break;
            case R.id.edit_btn_align:
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    showPropertyBar(v, 4096L);
                } else {
                    showPropertyBar(v, 4097L);
                }
                break;
            // These cases store the alignment, refresh the icons and forward the change to the
            // parent.
            case R.id.edit_btn_align_left:
                setAlignment(0, true);
                break;
            case R.id.edit_btn_align_center:
                setAlignment(1, true);
                break;
            case R.id.edit_btn_align_right:
                setAlignment(2, true);
                break;
            case R.id.edit_btn_show_keyboard:
                // The parent's input is shown and the popup closed, which also returns the bar to
                // its normal button group.
                parent.showInput();
                dismissPropertyBar();
                break;
            case R.id.edit_btn_finish:
            case R.id.edit_btn_finish_2:
                // The parent's focused object is deactivated and its toolbar refreshed before this
                // bar and its popup are hidden.
                parent.deactivateFocusObj();
                parent.refreshToolBar();
                hide();
                break;
        }
    }
}
