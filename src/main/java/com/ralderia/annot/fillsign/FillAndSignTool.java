/*
 * Adds a fill-and-sign mode to the reader's bottom bar. loadModule places an entry button, then
 * builds the mode's buttons and their popup sub-bars. Buttons are identified by integer tags on
 * their content views: 151–159 for main buttons and 200–206 for white sub-bar icons. buttonTags,
 * buttons, subButtonTags, subButtons and subBars are read by position, so initButtonData,
 * createButtons and createSubBars must run in that order. Clicks go through onButtonClicked, which
 * toggles selection, tells the signature module about the sign button, and then opens the profile
 * dialog or passes the click to the tool handler. saveProfile writes edited profile rows back to
 * ProfileStore.
 */
package com.ralderia.annot.fillsign;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ConfigKeys;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.DeviceInfo;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.PopupDialog;
import com.ralderia.view.dialog.UIPopover;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FillAndSignTool implements AppModule {
    com.ralderia.view.toolbar.items.TitleView mainButton;
    com.ralderia.view.toolbar.items.TitleView signButton;
    com.ralderia.view.toolbar.items.TitleView selectedButton;

    /**
     * Tags of the main buttons in bar order. initButtonData fills it from the pad or phone table
     * and replaces it with a saved order of the same length, if one exists. createButtons,
     * createSubBars and updateBarState all walk it by index.
     */
    ArrayList<Integer> buttonTags = new ArrayList<>();

    /**
     * Main button views at the same index as their tag in buttonTags. createButtons appends
     * exactly one per tag, so both lists have the same length.
     */
    ArrayList<com.ralderia.view.toolbar.items.TitleView> buttons = new ArrayList<>();

    /**
     * One entry per main position, read by index in createSubBars. Each entry is a list of white
     * sub tags (200–206), or null or empty when that position has no sub-bar. On pads every entry
     * is an empty list.
     */
    ArrayList<ArrayList<Integer>> subButtonTags = new ArrayList<>();

    /**
     * Sub-bar button views for each main position, with null where the position has no sub-bar, so
     * the indices stay aligned with buttons.
     */
    ArrayList<ArrayList<com.ralderia.view.toolbar.items.TitleView>> subButtons = new ArrayList<>();

    /**
     * Bar whose measured width sizes popupDialog in updatePopupPosition. That method does nothing
     * while this or anchorButton is null.
     */
    com.ralderia.view.toolbar.items.BaseToolBar popupBar;

    /**
     * One BaseToolBar or null per main position, built in createSubBars alongside subButtons.
     */
    ArrayList<com.ralderia.view.toolbar.items.BaseToolBar> subBars = new ArrayList<>();

    /**
     * Tags whose main button gets the right-pointing arrow background in createButtons. The list
     * is always empty on pads.
     */
    ArrayList<Integer> arrowTags = new ArrayList<>();

    /**
     * Maps every main tag and every white sub tag to its drawable id. createButtons and
     * createSubBars look up icons here, so a tag missing from this map gives a null icon id.
     */
    HashMap<Integer, Integer> iconMap = new HashMap<>();

    // 白色图标和正常图标的映射
    HashMap<Integer, Integer> whiteToBaseTag = new HashMap<>();

    RelativeLayout container;
    com.ralderia.view.toolbar.items.TitleView anchorButton;
    /**
     * Popover repositioned by updatePopupPosition. It must be showing for that method to act.
     */
    UIPopover popupDialog;
    boolean flag;

    com.calrilin.tool.view.ProgressView progressView;

    View placeholderView;

    String cachedText;

    /**
     * Looked up by name in loadModule before createButtons, which hands it the sign button.
     * onButtonClicked later reports when that button is activated or left.
     */
    com.ralderia.module.signature.SignatureModule signatureModule;

    /**
     * One row of the profile dialog, either a section header or an editable field. A header uses
     * only subject, as its title. fieldKey names the ProfileStore entry for fixed rows and is null
     * for headers and custom rows. The view references stay null until addProfileItemView sets
     * them, and header rows never get subjectEdit or contentEdit.
     */
    static class ProfileField {
        boolean header;
        boolean subjectEditable;// true：可编辑，false：不可修改
        String subject;
        String hint;
        String value;
        String fieldKey;

        View rootView;
        EditText subjectEdit;
        EditText contentEdit;
        View deleteView;
        View dividerView;

        ProfileField(boolean header, boolean subjectEditable, String subject, String hint, String value, String fieldKey) {
            this.header = header;
            this.subjectEditable = subjectEditable;
            this.subject = subject;
            this.hint = hint;
            this.value = value;
            this.fieldKey = fieldKey;
        }

        /**
         * Resolves the subject and hint string resources first, then delegates to the String
         * constructor.
         */
        ProfileField(boolean header, boolean subjectEditable, int subject, int hint, String value, String fieldKey) {
            this(header, subjectEditable, AppResource.getString("", subject), AppResource.getString("", hint), value, fieldKey);
        }
    }

    /**
     * Profile values shown in and saved from the profile dialog; created in loadModule.
     */
    ProfileStore profile;
    /**
     * Tool registered with the tool manager in loadModule. It receives every main-button click
     * that onButtonClicked does not consume.
     */
    FillSignTool toolHandler;

    @Override
    public String getName() {
        return "FillAndSign";
    }

    @Override
    public boolean loadModule() {
        // Both must exist before the listeners and buttons below are created, because those are
        // built with references to this module.
        profile = new ProfileStore();
        toolHandler = new FillSignTool(this);

        // 创建新的签名工具栏按钮
        signatureModule = (com.ralderia.module.signature.SignatureModule) AppContext.getInstance().getModuleByName("SignatureModule");
        mainButton = new com.ralderia.view.toolbar.items.TitleView(AppContext.getInstance().getApplicationContext());
        // Needs mainButton to exist already, since it only sets that button's image.
        refreshSignIcon();
        mainButton.setText(AppResource.getString("", R.string.rd_bar_tool));
        mainButton.setPadding(0, DensityUtil.dp2px(4.0f), 0, 0);
        // The dimension resource is in pixels and is converted to dp, the unit passed to
        // setTextSize here.
        mainButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_text_height_body_10)));
        mainButton.setPosition(13);
        mainButton.setTag(305);

        // The tool is registered before the entry button appears, so activateSignButton and the
        // click handlers can make it the active tool.
        AppContext.getInstance().getReaderContext().getToolManager().addTool(toolHandler);
        AppContext.getInstance().getReaderContext().getMainFrame().getBottomBar().addItem(mainButton, ITB_BaseBar.TB_Position.Position_CENTER);
        AppContext.getInstance().getReaderContext().registerDocEventListener(documentListener);

        // Order matters: createButtons reads buttonTags, iconMap and arrowTags from
        // initButtonData, and createSubBars reads subButtonTags.
        initButtonData();
        createButtons();
        createSubBars(AppContext.getInstance().getApplicationContext());

        // Only the entry button gets this listener; the mode's own buttons get itemClickListener
        // in createButtons.
        mainButton.setOnClickListener(new ToolsMenuClickListener(this));

        AppContext.getInstance().getReaderContext().getToolManager().registerToolChangeListener(new DocumentSwitchListener(this));
        AppContext.getInstance().getReaderContext().registerDocEventListener(new DocumentEventListener(this));
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(new PageChangeListener(this));
        AppContext.getInstance().getReaderContext().registerDocEventListener(new BackKeyListener(this));
        return false;
    }

    @Override
    public boolean unloadModule() {
        return false;
    }

    public void refreshSignIcon() {
        // Both preferences default to true, so on a fresh install the entry button shows the
        // new-style sign icon until both flags are stored as false.
        boolean isFirstDoc = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstDoc", true);
        boolean iseFirstWord = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstWord", true);
        Logger.log(isFirstDoc + "" + iseFirstWord);
        if (isFirstDoc || iseFirstWord) {
            mainButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_sign_normal_new));
        } else {
            mainButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_sign_normal));
        }
    }

    /**
     * Replaces the bottom bar's content with this mode's buttons in buttonTags order. If no
     * document is open, the bar is left cleared and empty.
     */
    final void updateBarState(){
        ITB_BaseBar barBase = AppContext.getInstance().getReaderContext().getMainFrame().getBottomBar();
        barBase.clearItems();
        barBase.setScrollable(true);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            barBase.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad));
        } else {
            barBase.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_phone));
        }
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null) {
            return;
        }
        for (int i = 0; i < buttonTags.size(); i++) {
            com.ralderia.view.toolbar.items.TitleView item = buttons.get(i);
            barBase.addItem(item, ITB_BaseBar.TB_Position.Position_CENTER);
            // The net rule is: enabled only when the document allows content changes, and either
            // it has no form or the item is the sign button. For example, with a form and
            // modification allowed, only the sign button is enabled; with modification forbidden,
            // every button is disabled.
            if (!doc.haveForm() && doc.canModifyContents() || item == signButton) {
                if (doc.canModifyContents())
                    item.setEnabled(true);
                else
                    item.setEnabled(false);
            } else {
                item.setEnabled(false);
            }
        }
    }

    /**
     * Chooses the main tags and sub-bar tags for the device type and SDK level, fills the icon and
     * tag maps, and then applies any saved button order.
     */
    void initButtonData() {
        int sdkVersion = DeviceInfo.SDK_VERSION;

        boolean isPad = AppContext.getInstance().getAppDisplay().isPad();
        Integer[] buttonTagArray=null;
        Integer[] arrowTagArray;

        // buttons who need arrows;
        if (isPad) {
            Integer textTag = 151;
            Integer checkTag = 153;
            Integer IconX = 154;
            Integer DotTag = 155;
            Integer LineTag = 156;
            Integer RectTag = 157;
            Integer ProfileTag = 158;

            // Pads get every main tag, adding 152 only at SDK 21 or higher. No pad button gets an
            // arrow or a sub-bar.
            if(sdkVersion >= 21){
                buttonTagArray = new Integer[]{textTag, 152, checkTag, IconX, DotTag, LineTag, RectTag, ProfileTag, 159};
                arrowTagArray = new Integer[]{};
            }else{
                buttonTagArray = new Integer[]{textTag, checkTag, IconX, DotTag, LineTag, RectTag, ProfileTag, 159};
                arrowTagArray = new Integer[]{};
            }

            for (int i = 0; i < buttonTagArray.length; i++) {
                int tag = buttonTagArray[i];
                ArrayList<Integer> subTags = new ArrayList<>();
                subButtonTags.add(subTags);
            }
        } else {
            Integer textTag = 151;
            Integer checkTag = 153;
            Integer ProfileTag = 158;
            Integer LineTag = 156;
            // Phones always show 151, 153, 156, 158 and 159, and group the other shapes into
            // sub-bars. The arrow list changes with the SDK level, matching which buttons get a
            // sub-bar.
            if(sdkVersion >= 21){
                buttonTagArray = new Integer[]{textTag, checkTag, LineTag, ProfileTag, 159};
                arrowTagArray = new Integer[]{textTag,152,checkTag,154,155,156,157};
            }else{
                buttonTagArray = new Integer[]{textTag, checkTag, LineTag, ProfileTag, 159};
                arrowTagArray = new Integer[]{checkTag,154,155,LineTag,157};
            }

            for (int i = 0; i < buttonTagArray.length; i++) {
                int tag = buttonTagArray[i];

                ArrayList<Integer> subTags = new ArrayList<>();

                // A null or empty list means no sub-bar. For example, 153 gets 202, 203 and 204
                // (white check, cross, dot), while 158 and 159 fall to default and get null.
                switch (tag) {
                    case 151: {
                        if (sdkVersion >= 21) {
                            subTags.add(200);
                            subTags.add(201);
                        } else {
                            subTags = null;
                        }
                        break;
                    }
                    case 152: {
                        if (sdkVersion >= 21) {
                            subTags.add(200);
                            subTags.add(201);
                        } else {
                            subTags = null;
                        }
                        break;
                    }
                    case 153: {
                        subTags.add(202);
                        subTags.add(203);
                        subTags.add(204);
                        break;
                    }
                    case 154: {
                        subTags.add(202);
                        subTags.add(203);
                        subTags.add(204);
                        break;
                    }
                    case 155: {
                        subTags.add(202);
                        subTags.add(203);
                        subTags.add(204);
                        break;
                    }
                    case 156: {
                        subTags.add(205);
                        subTags.add(206);
                        break;
                    }
                    case 157: {
                        subTags.add(205);
                        subTags.add(206);
                        break;
                    }
                    default: {
                        subTags = null;
                        break;
                    }
                }
                subButtonTags.add(subTags);
            }
        }
     // button icons
        this.iconMap.put(151, R.drawable._70200_fillsign_text);
        this.iconMap.put(152, R.drawable._70200_fillsign_combo_text);
        this.iconMap.put(153, R.drawable._70200_fillsign_check);
        this.iconMap.put(154, R.drawable._70200_fillsign_x);
        this.iconMap.put(155, R.drawable._70200_fillsign_dot);
        this.iconMap.put(156, R.drawable._70200_fillsign_line);
        this.iconMap.put(157, R.drawable._70200_fillsign_rect);
        this.iconMap.put(158, R.drawable._70200_fillsign_profile);
        this.iconMap.put(159, R.drawable._70200_fillsign_sign);

        // White variants used only on sub-bar buttons. whiteToBaseTag below links each one to the
        // main tag whose label it shares.
        this.iconMap.put(200, R.drawable._70200_fillsign_white_text);
        this.iconMap.put(201, R.drawable._70200_fillsign_white_combo_text);
        this.iconMap.put(202, R.drawable._70200_fillsign_white_check);
        this.iconMap.put(203, R.drawable._70200_fillsign_white_x);
        this.iconMap.put(204, R.drawable._70200_fillsign_white_dot);
        this.iconMap.put(205, R.drawable._70200_fillsign_white_line);
        this.iconMap.put(206, R.drawable._70200_fillsign_white_rect);

        whiteToBaseTag.put(200, 151);
        whiteToBaseTag.put(201, 152);
        whiteToBaseTag.put(202, 153);
        whiteToBaseTag.put(203, 154);
        whiteToBaseTag.put(204, 155);
        whiteToBaseTag.put(205, 156);
        whiteToBaseTag.put(206, 157);

        // buttonTags must be fully built before loadSavedTags is compared against its size.
        Collections.addAll(buttonTags, buttonTagArray);
        Collections.addAll(arrowTags, arrowTagArray);

        // A saved list is used only when its length equals the current one. Its entries are not
        // checked against the tags built above, and subButtonTags keeps the order from the tables.
        ArrayList<Integer> tagList = loadSavedTags();
        if (tagList != null && tagList.size() == buttonTags.size()) {
            buttonTags = tagList;
        }

    }

    /** The words of the bar's buttons 151 to 159: text, combed text, check, cross, dot, line, rectangle, profile, signature. */
    static final int[] BUTTON_WORDS = {R.string.fillsign_bar_text, R.string.fillsign_bar_combo_text, R.string.fillsign_bar_check,
            R.string.fillsign_bar_cross, R.string.fillsign_bar_dot, R.string.fillsign_bar_line, R.string.fillsign_bar_rect,
            R.string.fillsign_bar_profile, R.string.fillsign_bar_sign};

    /**
     * Builds one view per entry in buttonTags, sets its label and listeners, and appends it to
     * buttons in the same order.
     */
    void createButtons() {
        for (int i = 0; i < buttonTags.size(); i++) {
            com.ralderia.view.toolbar.items.TitleView button;
            // The sign tag gets the FillSignToolbar view and is remembered in signButton, which
            // updateBarState, activateSignButton and onButtonClicked rely on.
            if (buttonTags.get(i) == 159) {
                button = new FillSignToolbar(this, AppContext.getInstance().getApplicationContext(), iconMap.get(buttonTags.get(i)));
                // 创建签名工具栏
                signatureModule.onToolbarAttached(button);
                signButton = button;
            } else {
                button = new com.ralderia.view.toolbar.items.TitleView(AppContext.getInstance().getApplicationContext(), iconMap.get(buttonTags.get(i)));
            }
            // onButtonClicked and refreshSignButton identify buttons by reading this tag back as
            // an int.
            button.getContentView().setTag(buttonTags.get(i));
            // BUTTON_WORDS is indexed by tag minus 151, so tag 156 reads index 5, the line label.
            // A tag outside 151–159 would fall outside the array.
            button.setText(AppResource.getString("", BUTTON_WORDS[buttonTags.get(i) - 151]));
            button.setOnItemClickListener(itemClickListener);
            button.setOnItemLongClickListener(itemTouchListener);
            buttons.add(button);

            // The arrow background marks the buttons that have a sub-bar on phones.
            if (arrowTags.contains(buttonTags.get(i))) {
                button.setBackgroundRes(R.drawable._70000_annot_bar_sanjiao_right);
            }
        }
    }

    /**
     * Builds a sub-bar for each main position that has sub tags. It adds null to both subButtons
     * and subBars otherwise, so every index matches buttons.
     */
    void createSubBars(Context context) {
        for (int i = 0; i < buttonTags.size(); i++) {
            ArrayList<Integer> tags = subButtonTags.get(i);
            if (tags == null || tags.size() == 0) {
                subButtons.add(null);
                subBars.add(null);
            } else {
                ArrayList<com.ralderia.view.toolbar.items.TitleView> buttonList = new ArrayList<>();

                com.ralderia.view.toolbar.items.BaseToolBar bar = new com.ralderia.view.toolbar.items.BaseToolBar(context);
                bar.setPaddingEnd(0);
                bar.setPaddingStart(0);
                bar.setBackgroundResource(R.color.ui_color_translucent);
                bar.setSpacing(DensityUtil.dp2px(0.5f));
                bar.setHeight(DensityUtil.dp2px(PopupDialog.CONTENT_HEIGHT));

                for (int j = 0; j < tags.size(); j++) {
                    com.ralderia.view.toolbar.items.TitleView button = new com.ralderia.view.toolbar.items.TitleView(context, iconMap.get(tags.get(j)));
                    button.getContentView().setTag(tags.get(j));
                    // Sub tags are labelled through their main tag. For example, 203 maps to 154,
                    // giving index 3, the cross label.
                    button.setText(AppResource.getString("", BUTTON_WORDS[whiteToBaseTag.get(tags.get(j)) - 151]));
                    button.setColors(android.graphics.Color.WHITE);
                    button.setOnItemClickListener(itemClickListener);
                    button.setPadding(DensityUtil.dp2px(5.0f), 0, DensityUtil.dp2px(5.0f), 0);

                    // rounded background for the first and last button
                    if (j == 0) {
                        // For tags 202, 203 and 204, the buttons get the left background, the
                        // plain black one, and the right background. A single-tag bar would get
                        // only the left one.
                        button.setBackgroundRes(R.drawable._70000_black_popover_bg_leftbtn);
                    } else if (j == tags.size() - 1) {
                        button.setBackgroundRes(R.drawable._70000_black_popover_bg_rightbtn);
                    } else {
                        button.setBackgroundRes(R.color.ui_color_black_popover_bg);
                    }

                    buttonList.add(button);
                    bar.addItem(button, ITB_BaseBar.TB_Position.Position_CENTER);
                }
                subButtons.add(buttonList);
                subBars.add(bar);
            }

        }
    }

    /**
     * Returns false for a null button or a zero tag. Otherwise it updates the selection and
     * returns true.
     */
    boolean onButtonClicked(com.ralderia.view.toolbar.items.TitleView button) {
        if (button == null) {
            return false;
        }
        int tag = (int) button.getContentView().getTag();
        if (tag == 0) {
            return false;
        }

        // 签名工具栏的特殊关闭
        if (selectedButton != null) {
            // Whatever button was clicked, a selected sign button is first reported as
            // deactivated. Clicking the sign button again therefore deactivates it, and the toggle
            // below leaves it deselected.
            int selectedTag = (int) selectedButton.getContentView().getTag();
            switch (selectedTag) {
                case 159:
                    signatureModule.onToolbarActivated(selectedButton, false);
                    break;
            }
        }
        // selectButton toggles, so a second click on the selected button deselects it and clears
        // selectedButton.
        selectButton(button);

        switch (tag) {
            // The profile button opens the dialog only when the click selected it. It returns
            // before the tool handler sees the click.
            case 158:{
                if (button.isSelected()) showProfileDialog();
                return true;
            }
            case 159:{
                if (button.isSelected()) {
                    signatureModule.onToolbarActivated(button, true);
                }
                break;
            }
        }

        // Reached for every tag except 158, including the sign button after it is activated.
        toolHandler.onToolbarItemClicked(button);


        return true;
    }

    /**
     * Moves the showing popover to the anchor button's current position, using the popup bar's
     * measured width and a fixed content height.
     */
    void updatePopupPosition(boolean keepSize) {

        if (popupDialog == null || popupDialog.isShowing() == false) {
            return;
        }

        if (popupBar == null || anchorButton == null) {
            return;
        }

        Point pt = popupBar.measureSize();

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen. The rectangle
        // is then rebuilt from the view's window location and size.
        if(!anchorButton.getContentView().getGlobalVisibleRect(rect)){
            int[] location = new int[2];
            anchorButton.getContentView().getLocationInWindow(location);
            rect.set(location[0], location[1],
                    location[0] + anchorButton.getContentView().getWidth(),
                    location[1] + anchorButton.getContentView().getHeight());
        }

        int orientation = getPopupOffset();

        popupDialog.updatePosition(rect, pt.x, DensityUtil.dp2px(PopupDialog.CONTENT_HEIGHT), orientation, DensityUtil.dp2px(12f));
    }

    /**
     * Reads the saved button order from settings. For example, "153,151,156,158,159" yields [153,
     * 151, 156, 158, 159]. A missing or empty value gives null.
     */
    ArrayList<Integer> loadSavedTags() {
        String tagString = AppContext.getInstance().getSettings().getString(ConfigKeys.SECTION, "fill_and_sign_bar_btn_tag_list", null);
        if (StringUtil2.isEmpty(tagString)) {
            return null;
        }

        // parse string
        String[] words = tagString.split(",");
        // A string made only of commas splits into an empty array, which also gives null.
        if (words == null || words.length == 0) {
            return null;
        }
        ArrayList<Integer> tagList = new ArrayList<Integer>();
        for (int i = 0; i < words.length; i++) {
            // An entry that is not a number throws NumberFormatException from here, and it is not
            // caught in this method.
            tagList.add(Integer.parseInt(words[i]));
        }
        return tagList;
    }

    /**
     * Joins the tags with commas and no trailing comma, so [151, 153] becomes "151,153". An empty
     * list stores an empty string, which loadSavedTags reads as nothing saved.
     */
    void saveTags(ArrayList<Integer> tagList) {
        String tagString = "";
        for (int i = 0; i < tagList.size(); i++) {
            tagString += String.valueOf(tagList.get(i));
            if (i < tagList.size() - 1) {
                tagString += ",";
            }
        }
        AppContext.getInstance().getSettings().putString(ConfigKeys.SECTION, "fill_and_sign_bar_btn_tag_list", tagString);
    }

    int getPopupOffset() {
        return 4;
    }

    public com.ralderia.view.toolbar.items.TitleView getSelectedButton() {
        return selectedButton;
    }

    /**
     * Deselects every other listed button and toggles the given one, updating selectedButton to
     * match. If the button is not in buttons, all listed buttons are deselected and selectedButton
     * is left as it was.
     */
    public void selectButton(com.ralderia.view.toolbar.items.TitleView button) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != button) {
                buttons.get(i).setSelected(false);
            } else {
                button.setSelected(!button.isSelected());
                if (button.isSelected()) {
                    selectedButton = button;
                } else {
                    selectedButton = null;
                }
            }

        }
        // A null button deselects all buttons, and this clears the selection as well.
        if (button == null) {
            selectedButton = null;
        }
    }

    /**
     * Does nothing without a document or when the document disallows annotations. Otherwise it
     * makes this module's tool active and replays a click on the sign button.
     */
    public void activateSignButton() {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }
        if (!AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
            return;
        }
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(toolHandler);
        // The replayed click goes through the same listener as a user's tap, so it follows the
        // same selection handling.
        itemClickListener.onClick(signButton, signButton.getContentView());
    }

    /**
     * Replays a click on the selected button only when it is the sign button.
     */
    public void refreshSignButton() {
        if (selectedButton != null && (int) selectedButton.getContentView().getTag() == 159) {
            itemClickListener.onClick(selectedButton, selectedButton.getContentView());
        }
    }

    /**
     * Fills items with four headed sections of fixed fields (18 rows in all: 4 headers and 14
     * fields), then a custom section if any custom names exist. It returns the row count before
     * the custom section, which is always 18.
     */
    int buildProfileItems(ArrayList<ProfileField> items) {
        String saveText = AppResource.getString("",R.string.cpdf_user_name_title);
        items.add(new ProfileField(true, false, saveText, null, null, null));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_full_name, R.string.fillsign_profile_full_name_prompt, profile.getFullName(), "full_name"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_first_name, R.string.fillsign_profile_first_name_prompt, profile.getFirstName(), "first_name"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_middle_name, R.string.fillsign_profile_middle_name_prompt, profile.getMiddleName(), "middle_name"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_last_name, R.string.fillsign_profile_last_name_prompt, profile.getLastName(), "last_name"));
        String addressText = AppResource.getString("", R.string.rms_template_create_mail_to_dialog_prompt);
        items.add(new ProfileField(true, false, addressText, null, null, null));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_street_1, R.string.fillsign_profile_street_1_prompt, profile.getStreet1(), "street_1"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_street_2, R.string.fillsign_profile_street_2_prompt, profile.getStreet2(), "street_2"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_city, R.string.fillsign_profile_city_prompt, profile.getCity(), "city"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_state, R.string.fillsign_profile_state_prompt, profile.getState(), "state"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_zip, R.string.fillsign_profile_zip_prompt, profile.getZip(), "zip"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_country, R.string.fillsign_profile_country_prompt, profile.getCountry(), "country"));
        String contactText = AppResource.getString("", R.string.fillsign_profile_contact);
        items.add(new ProfileField(true, false, contactText, null, null, null));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_email, R.string.fillsign_profile_email_prompt, profile.getEmail(), "email"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_tel, R.string.fillsign_profile_tel_prompt, profile.getTel(), "tel"));
        String dateText = AppResource.getString("", R.string.fillsign_profile_dates);
        items.add(new ProfileField(true, false, dateText, null, null, null));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_date, R.string.fillsign_profile_date_prompt, profile.getDate(), "date"));
        items.add(new ProfileField(false, false, R.string.fillsign_profile_birth_date, R.string.fillsign_profile_birth_date_prompt, profile.getBirthDate(), "birth_date"));
        int inserAddIndex = items.size();
        ArrayList<String> customNames = profile.getCustomNames();
        ArrayList<String> customValues = profile.getCustomValues();
        // The custom section, header included, is added only when at least one custom name is
        // stored.
        if (customNames.size() > 0) {
            String promptText = AppResource.getString("", R.string.fillsign_profile_custom_field);
            items.add(new ProfileField(true, true, promptText, null, null, null));
            for (int i = 0; i < customNames.size(); i++) {
                String name = customNames.get(i);
                // Values are read by the same index as names, so the stored value list must be at
                // least as long as the name list.
                String value = customValues.get(i);
                String hintText = AppResource.getString("", R.string.fillsign_profile_type_value);
                items.add(new ProfileField(false, true, name, hintText, value, null));
            }
        }
        return inserAddIndex;
    }

    /**
     * Copies the text of each field row back into its ProfileField and ProfileStore, then drops
     * custom rows whose name was left empty from both the list and the table.
     */
    void saveProfile(ViewGroup itemTable, ArrayList<ProfileField> items) {
        ArrayList<ProfileField> emptySubjectItems = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ProfileField item = items.get(i);
            // Headers are skipped because they have no edit views, which the next lines read.
            if (item.header) continue;
            item.subject = item.subjectEdit.getText().toString();
            item.value = item.contentEdit.getText().toString();
            // Fixed rows are written one by one under their fieldKey. Custom rows are gathered and
            // replace the whole custom set in one call.
            if (!item.subjectEditable) {
                profile.setValue(item.fieldKey, item.value);
            } else {
                // A custom row with an empty name is not saved, even when it has a value, and its
                // row is removed below.
                if (StringUtil2.isEmpty(item.subject)) {
                    emptySubjectItems.add(item);
                    continue;
                }
                names.add(item.subject);
                values.add(item.value);
            }
        }
        profile.setCustomFields(names, values);
        for (int i = 0; i < emptySubjectItems.size(); i++) {
            ProfileField field = emptySubjectItems.get(i);
            removeProfileItem(items, field, itemTable);
        }
        // If every custom row was removed, the custom header is now last and is removed too. Since
        // the 18 fixed rows always remain, the list is never empty here.
        if (items.get(items.size() - 1).header) {
            ProfileField header = items.get(items.size() - 1);
            removeProfileItem(items, header, itemTable);
        }
    }

    /**
     * Removes the row from the list and both of its views from the table. Header rows have no
     * divider, so only their title view is present.
     */
    void removeProfileItem(ArrayList<ProfileField> items, ProfileField item, ViewGroup table) {
        items.remove(item);
        table.removeView(item.rootView);
        table.removeView(item.dividerView);
    }

    /**
     * Appends the views for one row to table. A header becomes a grey 26 dp title. A field row
     * becomes an inflated subject/content pair followed by a divider, and its views are stored on
     * the ProfileField for saveProfile.
     */
    void addProfileItemView(UIMatchDialog mDialog, final ViewGroup table, final View bottomBar, final View.OnClickListener toggle, final ArrayList<ProfileField> items, final ProfileField field, boolean isLastDefaultItem) {
        if (field.header) {
            TextView header = new TextView(AppContext.getInstance().getApplicationContext());
            header.setText(field.subject);
            header.setBackgroundResource(R.color.ui_color_toolbar_grey);
            header.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            header.setPadding(AppResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_text), 0, 0, 0);
            header.setTextColor(AppResource.getColor("", R.color.ui_color_grey_ff878787));
            header.setTextSize(DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_body_12)));
            field.rootView = header;
            table.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(26.0f)));
        } else {
            View item = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_fillsign_profile_item, null);
            EditText subject = (EditText) item.findViewById(R.id.fs_item_subject);
            EditText content = (EditText) item.findViewById(R.id.fs_item_content);
            View delete = item.findViewById(R.id.fs_item_delete);
            subject.setText(field.subject);
            content.setHint(field.hint);
            content.setText(field.value);

            field.rootView = item;
            field.subjectEdit = subject;
            field.contentEdit = content;
            field.deleteView = delete;

            table.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View divider = new View(AppContext.getInstance().getApplicationContext());
            divider.setBackgroundResource(R.color.ui_color_list_divider);
            table.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppResource.getDimensionPixelSize("", R.dimen.ui_list_item_divier_height)));

            field.dividerView = divider;
            // The divider shows only when the flag is true. showProfileDialog sets it when the
            // next row is also a field, so there is no divider before a header or after the last
            // row.
            if (!isLastDefaultItem) divider.setVisibility(View.GONE);
            // A visible bottom bar means edit mode, so rows added while editing become focusable
            // at once. Outside edit mode, focusability is left as the layout sets it.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                if (field.subjectEditable) {
                    field.subjectEdit.setFocusable(true);
                    field.subjectEdit.setFocusableInTouchMode(true);
                }

                field.contentEdit.setFocusable(true);
                field.contentEdit.setFocusableInTouchMode(true);
                if (field.subjectEditable) delete.setVisibility(View.VISIBLE);
            }
            // One listener serves both the subject and content edits of this row. Delete gets its
            // own listener with the list and table, so it can remove this row.
            View.OnClickListener onEdit = new ProfileFieldClickListener(this, bottomBar, field, toggle, mDialog);
            subject.setOnClickListener(onEdit);
            content.setOnClickListener(onEdit);
            delete.setOnClickListener(new ItemClickListener(this, items, field, table));
        }
    }

    /**
     * Builds the profile rows, shows them in a full dialog in view mode, and wires the edit
     * toggle, add-field, result and confirm listeners.
     */
    void showProfileDialog() {
        ArrayList<ProfileField> items = new ArrayList<ProfileField>();
        int defaultItemsCount = buildProfileItems(items);
        UIMatchDialog mDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        ViewGroup contentView = (ViewGroup) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_fillsign_profile, null);
        ScrollView mScrollview = (ScrollView) contentView.findViewById(R.id.fillsign_profile_scrollview);
        ViewGroup mainTable = (ViewGroup) contentView.findViewById(R.id.fillsign_profile_table);
        View bottomBar = contentView.findViewById(R.id.profile_bottom_bar);

        // The dialog opens in view mode. The bottom bar's visibility is what addProfileItemView
        // checks to tell edit mode from view mode.
        bottomBar.setVisibility(View.GONE);

        // toolbar
        final com.ralderia.view.toolbar.items.TitleView editButton = new com.ralderia.view.toolbar.items.TitleView(AppContext.getInstance().getApplicationContext(), AppResource.getString("", R.string.fx_string_edit));
        // The same toggle listener is used by the title-bar edit button and passed to every row
        // and to the add-field listener.
        View.OnClickListener toggle = new EditToggleListener(this, bottomBar, editButton, mainTable, items, mDialog);

        for (int i = 0; i < items.size(); i++) {
            ProfileField field = items.get(i);
            // For example, the full name row at index 1 is followed by the first name row, so the
            // flag is true. The birth date row is followed by a header or by nothing, so its flag
            // is false.
            boolean isLastDefaultItem = i != items.size() - 1 && !field.header && !items.get(i + 1).header;
            addProfileItemView(mDialog, mainTable, bottomBar, toggle, items, field, isLastDefaultItem);
        }

        // Receives the fixed-row count of 18 from buildProfileItems, with the list, table and
        // scroll view it adds rows to.
        View.OnClickListener addItem = new AddFieldClickListener(this, items, defaultItemsCount, mDialog, mainTable, bottomBar, toggle, mScrollview);
        bottomBar.setOnClickListener(addItem);

        mDialog.setTitle(AppResource.getString("", R.string.fillsign_profile_title));
        mDialog.setContentView(contentView);

        if (AppContext.getInstance().getAppDisplay().isPad()) {
            mDialog.setBackButtonVisible(false);
        } else {
            mDialog.setBackButtonVisible(true);
        }

        ITB_BaseBar bar = mDialog.getTitleBar();
        bar.setPaddingStart(AppResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_text));
        bar.addItem(editButton, ITB_BaseBar.TB_Position.Position_RB);
        editButton.setOnClickListener(toggle);

        mDialog.show(true);
        // Keeps the soft keyboard hidden when the dialog first appears, even though it contains
        // edit fields.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // One result object is shared by the dialog listener and the confirm callback, so each can
        // see what the other records.
        final AppResult result = new AppResult();

        mDialog.setListener(new DialogResultCallback(this, result, mDialog));

        mDialog.setConfirmCallback(new DialogConfirmCallback(this, result));
    }

    /**
     * Field initializers run when the object is constructed, before loadModule, so this listener
     * and the two below exist by the time loadModule and createButtons attach them.
     */
    DocEventListener documentListener = new OrientationListener(this);

    /**
     * Shared by all main and sub-bar buttons. activateSignButton and refreshSignButton also call
     * it directly to replay a click.
     */
    ITB_BaseItem.OnItemClickListener itemClickListener = new ToolbarItemClickListener(this);

    ITB_BaseItem.OnItemLongClickListener itemTouchListener =  new ToolbarItemLongClickListener(this);
}
