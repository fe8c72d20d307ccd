/*
 * Builds and drives the standard password-security dialog from a fixed list of rows that are
 * inflated once: an open-file switch, the user password field, an owner-permission switch, seven
 * permission switches, the owner password field and a grey footer tip. Only some of these rows are
 * attached at any time. Boolean flags hold each choice, and listener classes in this package
 * receive this fragment and change those flags. After a change, refreshVisibleItems, syncSwitches
 * and refreshPasswordState bring the rows, switches and OK button back in line with the flags.
 * setSupport must run first, because it builds every view the other methods use.
 */
package com.ralderia.security.standard;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;

public class PWD_SettingFragment extends UIMatchDialog{
    /**
     * Set in setSupport before the views are built, because createSwitchItem reads it.
     */
    AppContext appControl;
    PWD_StandardSupport support;
    private LinearLayout settingList;
    /**
     * The flags hold the real choices; the switches only mirror them through applySwitchState and
     * syncSwitches.
     */
    Boolean ownerPasswordEnabled = false;
    Boolean userPasswordEnabled = false;
    Boolean printAllowed = true;
    Boolean fillFormAllowed = true;
    Boolean annotFormAllowed = true;
    Boolean assembleAllowed = true;
    Boolean modifyAllowed = true;
    Boolean extractAccessAllowed = true;
    Boolean extractAllowed = true;
    /**
     * Assigned by createPasswordItem for the matching item id, and null until setSupport has built
     * the views; refreshPasswordState reads both fields.
     */
    EditText userPasswordEdit = null;
    EditText ownerPasswordEdit = null;
    /**
     * Eye icons beside the two password fields; each starts invisible and is tagged with its item
     * id.
     */
    ImageView userEyeButton;
    ImageView ownerEyeButton;
    /**
     * Switches in creation order: 0 open-file, 1 owner-permission, then print, fill form,
     * annotate, assemble, modify, extract for accessibility and extract. syncSwitches depends on
     * this order.
     */
    private ArrayList<Switch> switchList = null;
    /**
     * All twelve rows held by position; refreshVisibleItems picks rows by index here, not by item
     * id.
     */
    private ArrayList<View> itemViews = null;
    /**
     * These ids are set as view tags on switches and eye icons, and applySwitchState and
     * createPasswordItem compare against them.
     */
    public static int openFileItemId = 1;//需要用户密码才能打开文档
    public static int ownerPermissionItemId = 2;//设置更改权限所需的密码
    public static int printItemId = 3;//可打印文稿
    public static int fillFormItemId = 4;//可填写表单域
    public static int annotFormItemId = 5;//可注释/填写表单域
    public static int assembleItemId = 6;//可组装文稿
    public static int modifyItemId = 7;//可修改文稿
    public static int extractAccessItemId = 8;//允许为辅助功能提取文本和图形
    public static int extractItemId = 9;//可复制文字或图形
    public static int userPasswordItemId = 10;//设置打开此文档所需的密码
    public static int ownerPasswordItemId = 11;//设置权限所需的密码
    String savedUserPassword = null;
    String savedOwnerPassword = null;

    public PWD_SettingFragment(Context context) {
        super(context);
    }

    /**
     * Call this once before the dialog is shown: it stores the support object and builds the whole
     * content view, replacing the row lists and the password field references.
     */
    public void setSupport(PWD_StandardSupport support){
        appControl = AppContext.getInstance();
        this.support = support;
        createContentView();
    }

    /**
     * The order of the add calls fixes each row's index: 0 open-file switch, 1 user password, 2
     * owner-permission switch, 3 to 9 permission switches, 10 owner password, 11 footer tip.
     */
    private View createContentView(){
        View imageView = View.inflate(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getContext(),
                R.layout._30500_rv_password_setting, null);
        imageView.setOnTouchListener(new PWD_SettingFragmentRootTouchListener(this));

        // Only these flags are reset here; fill-form, modify and extract-access keep their current
        // values, and applySwitchState then shows those values.
        ownerPasswordEnabled = false;
        userPasswordEnabled = false;
        annotFormAllowed = true;
        extractAllowed = true;
        assembleAllowed = true;
        printAllowed = true;
        settingList = (LinearLayout)imageView.findViewById(R.id.settinglist);
        switchList = new ArrayList<Switch>();
        itemViews = new ArrayList<View>();
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_openfile), openFileItemId));
        itemViews.add(createPasswordItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_password), userPasswordItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_owner_permisson), ownerPermissionItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_print), printItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_fillform), fillFormItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_annotform), annotFormItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_assemble), assembleItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_modify), modifyItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_extractaccess), extractAccessItemId));
        itemViews.add(createSwitchItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_permission_extract), extractItemId));
        itemViews.add(createPasswordItem(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_password), ownerPasswordItemId));
        String str = AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_bottom_tip1) + "\r\n\r\n" + AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_bottom_tip2) + "\r\n";
        View v = createTextItem(str);
        TextView tv = (TextView) v.findViewById(R.id.rv_password_item_textview);
        // The footer text is grey and has no divider line, unlike the other rows.
        tv.setTextColor(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getContext().getResources().getColor(R.color.ui_color_grey_ff9b9b9b));
        ImageView imageView1 = (ImageView)v.findViewById(R.id.rv_password_item_divide);
        imageView1.setVisibility(View.GONE);
        itemViews.add(v);//底部提示文字

        // Both passwords start off, so only rows 0, 2 and 11 are attached: the open-file switch,
        // the owner-permission switch and the footer.
        refreshVisibleItems(userPasswordEnabled, ownerPasswordEnabled);

        setContentView(imageView);

        setTitle(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_info_security_standard));

        // With no password enabled, OK starts disabled; refreshPasswordState enables it once the
        // required fields are filled.
        setButtonFlags(5L);
        setButtonEnabled(false, MatchDialog.DIALOG_OK);
        setTitleStyle(0);
        setBackButtonVisibility(View.GONE);

        setListener(new PWD_SettingFragmentCallback(this));
        return imageView;
    }

    /**
     * Plain text row: a line break is put before the text, and the image and edit field are
     * hidden, leaving only a 10sp label.
     */
    private View createTextItem(String str){
        String str1 = "\r\n" + str;
        View resultView = View.inflate(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getContext(),
                R.layout._30500_rv_password_setting_item, null);
        TextView tv = (TextView) resultView.findViewById(R.id.rv_password_item_textview);
        tv.setTextSize(10);
        tv.setText(str1);
        ImageView iv = (ImageView) resultView.findViewById(R.id.rv_password_item_imagebutton);
        iv.setVisibility(View.GONE);
        EditText edit = (EditText) resultView.findViewById(R.id.rv_password_item_edittext);
        edit.setVisibility(View.GONE);
        return resultView;
    }

    /**
     * Each switch carries its item id as a tag, shares switchClickListener and is appended to
     * switchList. It is first checked, then applySwitchState sets it from the matching flag.
     */
    private View createSwitchItem(String str, int resourceId){
        RelativeLayout resultView = (RelativeLayout) View.inflate(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getContext(),
                R.layout._30500_rv_password_setting_item, null);
        // Both branches use the same 50 list-item height.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        } else {
            resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }
        Switch button = (Switch) resultView.findViewById(R.id.rv_password_item_switch);
        button.setVisibility(View.VISIBLE);
        button.setTag(resourceId);
        button.setChecked(true);
        button.setOnClickListener(switchClickListener);
        switchList.add(button);
        TextView tv = (TextView) resultView.findViewById(R.id.rv_password_item_textview);
        tv.setText(str);
        appControl.getAppDisplay();
        tv.setPadding(0, 0, DensityUtil.dp2px(60), 0);
        EditText edit = (EditText) resultView.findViewById(R.id.rv_password_item_edittext);
        edit.setVisibility(View.GONE);
        applySwitchState(resourceId, button);
        return resultView;
    }

    /**
     * The EditText is limited to 32 characters and gets a key listener plus a text watcher bound
     * to the item id. The eye icon starts invisible but keeps its layout space. The field and icon
     * are stored in the user or owner references according to the id.
     */
    private View createPasswordItem(String str, int resourceId){
        RelativeLayout resultView = (RelativeLayout) View.inflate(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getContext(),
                R.layout._30500_rv_password_setting_item, null);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        } else {
            resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }
        ImageView iv = (ImageView) resultView.findViewById(R.id.rv_password_item_imagebutton);
        iv.setImageResource(R.drawable._30500_rv_password_check_eye_normal);
        iv.setTag(resourceId);
        iv.setOnTouchListener(eyeTouchListener);
        iv.setVisibility(View.INVISIBLE);
        if (resourceId == userPasswordItemId){
            userEyeButton = iv;
        }
        if (resourceId == ownerPasswordItemId){
            ownerEyeButton = iv;
        }
        TextView tv = (TextView) resultView.findViewById(R.id.rv_password_item_textview);
        tv.setText(str);
        EditText edit = (EditText) resultView.findViewById(R.id.rv_password_item_edittext);
        AppContext.getInstance().getAppDisplay();
        edit.setHeight(DensityUtil.dp2px(30));
        edit.setKeyListener(new PWD_SettingFragmentKeyListener(this));
        edit.addTextChangedListener(new PWD_SettingFragmentPasswordWatcher(this, edit, resourceId));
        edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
        edit.setHint(AppContext.getInstance().getApplicationContext().getString(R.string.rv_doc_encrpty_standard_must_input));
        if (resourceId == userPasswordItemId){
            userPasswordEdit = edit;
        }
        if (resourceId == ownerPasswordItemId){
            ownerPasswordEdit = edit;
        }
        return resultView;
    }

    /**
     * Rebuilds the attached rows by index for each of the four flag combinations. For example,
     * user on and owner off attaches rows 0 to 2 and 11. Owner on with user off attaches rows 0
     * and 2 to 11, so row 1 is dropped and the permissions and owner field appear.
     */
    void refreshVisibleItems(boolean userEnabled, boolean ownerEnabled){
        // Every row is detached first, so each call starts from an empty list.
        settingList.removeAllViews();
        if (userEnabled && ownerEnabled) {
            for (int i = 0; i < itemViews.size(); ++i){
                settingList.addView(itemViews.get(i));
            }
        }else if (userEnabled && !ownerEnabled) {
            for (int i = 0; i < itemViews.size(); ++i){
                if ((i >= 0 && i <= 2) || i == 11){
                    settingList.addView(itemViews.get(i));
                }
            }
        }else if (!userEnabled && ownerEnabled) {
            for (int i = 0; i < itemViews.size(); ++i){
                if (i == 0 || (i >= 2 && i <= 11)){
                    settingList.addView(itemViews.get(i));
                }
            }
        }else if (!userEnabled && !ownerEnabled) {
            for (int i = 0; i < itemViews.size(); ++i){
                if (i == 0 || i == 2 || i == 11){
                    settingList.addView(itemViews.get(i));
                }
            }
        }
    }

    /**
     * Sets all seven permission flags to the owner-password flag: owner on allows every
     * permission, owner off disallows every one. The switches are not updated here; syncSwitches
     * must follow to show the change.
     */
    final void resetAllowedFlags() {
        printAllowed = ownerPasswordEnabled;
        annotFormAllowed = ownerPasswordEnabled;
        extractAllowed = ownerPasswordEnabled;
        assembleAllowed = ownerPasswordEnabled;
        modifyAllowed = ownerPasswordEnabled;
        extractAccessAllowed = ownerPasswordEnabled;
        fillFormAllowed = ownerPasswordEnabled;
    }

    /**
     * Maps an item id to its flag. Ids without a flag, such as the two password item ids, leave
     * the switch unchanged.
     */
    private void applySwitchState(int id, Switch button) {
        if (id == openFileItemId) {
            button.setChecked(userPasswordEnabled);
        } else if (id == ownerPermissionItemId){
            button.setChecked(ownerPasswordEnabled);
        } else if (id == annotFormItemId) {
            button.setChecked(annotFormAllowed);
        } else if (id == extractItemId) {
            button.setChecked(extractAllowed);
        } else if (id == assembleItemId) {
            button.setChecked(assembleAllowed);
        } else if (id == printItemId) {
            button.setChecked(printAllowed);
        }else if (id == fillFormItemId){
            button.setChecked(fillFormAllowed);
        }else if (id == modifyItemId){
            button.setChecked(modifyAllowed);
        }else if (id == extractAccessItemId){
            button.setChecked(extractAccessAllowed);
        }
    }

    /**
     * Pushes nine flags onto the switches by list position, so it needs all nine switch rows built
     * in the createContentView order.
     */
    final void syncSwitches(){
        switchList.get(0).setChecked(userPasswordEnabled);
        switchList.get(1).setChecked(ownerPasswordEnabled);
        switchList.get(2).setChecked(printAllowed);
        switchList.get(3).setChecked(fillFormAllowed);
        switchList.get(4).setChecked(annotFormAllowed);
        switchList.get(5).setChecked(assembleAllowed);
        switchList.get(6).setChecked(modifyAllowed);
        switchList.get(7).setChecked(extractAccessAllowed);
        switchList.get(8).setChecked(extractAllowed);
    }

    /**
     * Initialised during construction, before setSupport builds the rows, so createSwitchItem can
     * attach it to every switch.
     */
    private View.OnClickListener switchClickListener = new PWD_SettingFragmentSwitchClickListener(this);

    private View.OnTouchListener eyeTouchListener = new PWD_SettingFragmentEyeTouchListener(this);

    /**
     * OK is enabled only when every enabled password has a non-empty field; with both passwords
     * off it stays disabled. Example: user on, owner off and one character in the user field gives
     * enabled, whatever the owner field holds.
     */
    final void refreshPasswordState(){
        if (userPasswordEnabled && ownerPasswordEnabled){
            if (userPasswordEdit.getText().toString().length() > 0 && ownerPasswordEdit.getText().toString().length() > 0){
                setButtonEnabled(true, MatchDialog.DIALOG_OK);
            }else{
                setButtonEnabled(false, MatchDialog.DIALOG_OK);
            }
        }else if (userPasswordEnabled && !ownerPasswordEnabled){
            if (userPasswordEdit.getText().toString().length() > 0){
                setButtonEnabled(true, MatchDialog.DIALOG_OK);
            }else{
                setButtonEnabled(false, MatchDialog.DIALOG_OK);
            }
        }else if (!userPasswordEnabled && ownerPasswordEnabled){
            if (ownerPasswordEdit.getText().toString().length() > 0){
                setButtonEnabled(true, MatchDialog.DIALOG_OK);
            }else{
                setButtonEnabled(false, MatchDialog.DIALOG_OK);
            }
        }else if (!userPasswordEnabled && !ownerPasswordEnabled){
            setButtonEnabled(false, MatchDialog.DIALOG_OK);
        }
    }

}
