/*
 * Adds an editing mode to the reader, using an EditTxtImgTool plus top and bottom toolbar buttons.
 * loadModule creates the buttons, registers the listeners and adds the tool; unloadModule removes
 * the listeners. Entering edit mode puts the reader in state 9 with the tool active. Leaving it
 * goes back to state 1, or to state 14 when the custom toolbar was in use. Insert actions go
 * through checkPrivilege, whose callbacks lead to startPendingEdit. That method turns
 * pendingAction into a mode, and setMode stores the mode and highlights the matching bottom-bar
 * button. Saving depends on membership: members see a refresh dialog, others are routed to
 * flattening.
 */
package com.ralderia.module.editor;

import android.content.Context;
import android.os.Bundle;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.tools.dialog.CommentDialog;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.annot.multimedia.MultiMediaModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.OnToolChangeListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocSelection;
import com.ralderia.iab.IapCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class EditModule implements AppModule
{
    /**
     * Static, so all instances share it. It holds the auto-save setting captured by
     * loadAutoSaveSetting, and exitEditMode writes it back.
     */
    public static boolean barShown;

    /**
     * Closed by dismissPopup when it is set. Nothing in this class assigns it.
     */
    CustomToolbarController.ToolbarCallback popup;
    /**
     * workDir and merged decide whether deleteTempFiles removes merge.pdf. tempFilePath is deleted
     * and dropped from history whenever it is set.
     */
    String workDir;
    String tempFilePath;
    boolean merged;
    /**
     * Mode 0 means no insert tool. setMode highlights a button for modes 1, 2, 5, 6 and 7. Mode 3
     * is the case where refreshEditState(boolean) finishes text editing instead of clearing the
     * selection.
     */
    int mode;//工具模式
    EditTxtImgTool editController;
    /**
     * Created once in initButtons. The bar builders reuse them and add them again after clearing a
     * bar.
     */
    com.ralderia.view.toolbar.items.TitleView backButton, saveButton, editButton, vipButton, toolButton,addTextButton,addImageButton,addAudioButton,addVideoButton,addLinkButton;
    List<String> paths = new ArrayList<String>();
    /**
     * One listener shared by the custom toolbar ids 171 to 175.
     */
    private CustomToolbarController.DefaultItemListener modeListener = new ViewBarListener(this);
    CommentDialog mergeDialog;
    VisitorDialog visitorDialog;
    private ToolItemClickListener stateListener = new Mode5ClickListener(this);
    private ToolItemClickListener panelListener = new Mode6ClickListener(this);
    /**
     * Registered in loadModule and removed in unloadModule, separately from the listeners handled
     * by registerListeners.
     */
    private DocEventListener lifecycleListener = new DocumentListenerAdapter(this);
    private DocEventListener docChangeListener = new DocumentChangeHandler(this);
    private DocumentChangeListener viewChangeListener = new ViewChangeListener(this);
    private DocumentChangeListener pageChangeListener = new PageChangeListener(this);
    private DocEventListener docCloseListener = new DocumentCloseListener(this);
    private DocEventListener activityListener = new EditActivityEventHandler(this);
    private OnToolChangeListener toolChangeListener = new ToolChangeListener(this);
    /**
     * Action waiting for the privilege result. startPendingEdit maps 1, 2, 3, 4 and 5 to modes 2,
     * 1, 5, 6 and 7. Any other value only activates the editor.
     */
    int pendingAction;
    /**
     * Kept after flattenDocument looks it up, so that exitEditMode can reset its flattening flag.
     */
    FLT_Module flattenModule;
    /**
     * Passed to every VisitorDialog this module creates.
     */
    boolean showVisitorTips;



    @Override
    public boolean loadModule()
    {
        // The buttons must exist before registerListeners attaches click listeners to them.
        initButtons();
        registerListeners();
        editController = new EditTxtImgTool(this);
        // The tool is registered with the tool manager but stays inactive until edit mode sets it
        // as the active tool.
        AppContext.getInstance().getReaderContext().getToolManager().addTool(editController);
        AppContext.getInstance().getEventManager().registerListener(lifecycleListener);
        // Always reports success.
        return true;
    }

    @Override
    public boolean unloadModule()
    {
        // Undoes loadModule apart from the tool, which stays registered with the tool manager.
        releaseButtons();
        unregisterListeners();
        AppContext.getInstance().getEventManager().unregisterListener(lifecycleListener);
        return true;
    }

    void initButtons()
    {
        Context context = AppContext.getInstance().getApplicationContext();
        editButton = new TitleView(context);
        // Only the edit button is fully set up here and placed on the main top bar. The others are
        // blank until initEditTopBar or initEditBottomBar configures them.
        editButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_edit_normal));
        editButton.setText(AppResource.getString(context, "", R.string.rd_bar_editor));
        editButton.setPadding(0, DensityUtil.dp2px(4.0F), 0, 0);
        // The body text dimension is read in pixels and converted to dp before being used as the
        // text size.
        editButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_text_height_body_10)));
        editButton.setPosition(13);
        editButton.setTag(304);
        AppContext.getInstance().getReaderContext().getMainFrame().getTopBar().addItem(editButton, ITB_BaseBar.TB_Position.Position_CENTER);
        backButton = new TitleView(AppContext.getInstance().getApplicationContext());
        toolButton = new TitleView(AppContext.getInstance().getApplicationContext());
        addTextButton = new TitleView(context);
        addImageButton = new TitleView(context);
        addAudioButton = new TitleView(context);
        addVideoButton = new TitleView(context);
        addLinkButton = new TitleView(context);
        saveButton = new TitleView(context);
        vipButton = new TitleView(context);
    }

    public void enterEditMode()
    {
        // Clearing the inMode flag makes handleBack choose exitEditMode over exitToCustomToolbar.
        AppContext.getInstance().getPreferences().putBoolean("NAME_CustomToolBar", "inMode", false);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().dismiss();
        // State 9 is the reader state used while editing. exitEditMode sets 1, and
        // exitToCustomToolbar sets 14.
        AppContext.getInstance().getReaderContext().setState(9);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(editController);
        // Starts with no insert tool. setMode(0) also clears the editor selection.
        setMode(0);
        AppContext.getInstance().getReaderContext().getDocView().invalidate();
        // Only the top bar is built here. The insert bar comes from initEditBottomBar, called
        // through showInsertMenu or setupToolbar.
        initEditTopBar();
    }

    final void initEditTopBar()
    {
        ITB_BaseBar bar = AppContext.getInstance().getReaderContext().getMainFrame().getCustomTopBar();
        // The bar is cleared before items are added, so repeated calls do not pile up duplicate
        // buttons.
        bar.clearItems();
        backButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_rd_reflow_back));
        backButton.setContentDescription(AppResource.getString("", R.string.atb_hm_back_button));
        backButton.setPadding(DensityUtil.dp2px(8.0F), 0, 0, 0);
        saveButton.setTitleRes(R.string.fx_string_save);
        vipButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable.icon_crown));
        vipButton.setPadding(0, 0, DensityUtil.dp2px(8.0F), 0);
        bar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
        bar.addItem(saveButton, ITB_BaseBar.TB_Position.Position_RB);
        bar.addItem(vipButton, ITB_BaseBar.TB_Position.Position_RB);
        String title = AppResource.getString("", R.string.fx_string_edit);
        AppContext.getInstance().getAppDisplay();
        bar.setTitle(title,
                DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources()
                        .getDimension(R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("ui_color_grey_ff3f3f3f", R.color.ui_color_grey_ff3f3f3f));
        // New item listeners are attached on every build and replace the previous ones.
        backButton.setOnItemClickListener(new TopBarBackListener(this));
        saveButton.setOnItemClickListener(new SaveClickListener(this));
    }

    final void onSave()
    {
        // Members get the refresh dialog. Others have the isEditModule flag set before flattening,
        // and exitEditMode clears that flag again.
        if (AccountManager.getInstance().isVip())
        {
            showRefreshDialog();
        }
        else
        {
            AppContext.getInstance().getPreferences().putBoolean("module", "isEditModule", true);
            flattenDocument();
        }
    }

    final void showRefreshDialog()
    {
        CommentDialog dialog = new CommentDialog(AppContext.getInstance().getMainActivity(), R.layout.dialog_edit_refresh, false);
        // The callback receives the dialog so it can act on it when a choice is made.
        dialog.setActionListener(new CommentDialogCallback(this, dialog));
        dialog.show();
    }

    final void initEditBottomBar()
    {
        ITB_BaseBar bar = AppContext.getInstance().getReaderContext().getMainFrame().getCustomBottomBar();
        // Clearing first lets the insert bar be rebuilt without duplicate items.
        bar.clearItems();
        addTextButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60300_edit_add_text_normal));
        addTextButton.setContentDescription("");
        addImageButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60300_edit_add_image_normal));
        addImageButton.setContentDescription("");
        addAudioButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60500_add_audio_black));
        // Only the audio and video buttons get a spoken description. The others are given an empty
        // one.
        addAudioButton.setContentDescription(AppResource.getString("", R.string.create_multimedia_audio) + AppResource.getString("", R.string.atb_space_and_button));
        addVideoButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60500_add_video_black));
        addVideoButton.setContentDescription(AppResource.getString("", R.string.create_multimedia_video) + AppResource.getString("", R.string.atb_space_and_button));
        addLinkButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70300_edit_link));
        addLinkButton.setContentDescription("");
        bar.addItem(addTextButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(addImageButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(addAudioButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(addVideoButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bar.addItem(addLinkButton, ITB_BaseBar.TB_Position.Position_CENTER);
        // Button spacing comes from a tablet or a phone dimension, depending on the display.
        if (AppContext.getInstance().getAppDisplay().isPad())
        {
            bar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad));
        }
        else
        {
            bar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_phone));
        }
        // Hides the bar's side areas, so only the centred insert buttons remain.
        bar.setSidesHidden(true);
    }

    public void flattenDocument()
    {
        // The module is looked up again on every call. If none is registered under that name, the
        // member path does nothing.
        flattenModule = (FLT_Module) AppContext.getInstance().getModuleByName("FlattenModule");
        if (AccountManager.getInstance().isVip())
        {
            FLT_Module module = flattenModule;
            if (module != null)
            {
                module.startFlatten();
            }
        }
        else
        {
            // Non-members get the merge prompt instead of flattening. The dialog is stored so that
            // its listener can reach it later.
            mergeDialog = new CommentDialog(AppContext.getInstance().getMainActivity(), R.layout.dialog_edit_merge, false);
            mergeDialog.setActionListener(new MergePromptListener(this));
            mergeDialog.show();
        }
    }

    final void deleteTempFiles()
    {
        // merge.pdf is deleted only when a merge happened and a work directory is known.
        if (workDir != null && merged)
        {
            FileUtils.deleteFile(workDir + "/merge.pdf");
        }
        String path = tempFilePath;
        if (path != null)
        {
            FileUtils.deleteFile(path);
            // The temporary file is also removed from the history list, so no entry is left
            // pointing at the deleted path.
            AppContext.getInstance().getHistoryManager().removeItemByPath(tempFilePath);
        }
    }

    void registerListeners()
    {
        editButton.setOnClickListener(new EditButtonClickListener(this));
        backButton.setOnClickListener(new CloseButtonClickListener(this));
        addAudioButton.setOnClickListener(new SpeechButtonClickListener(this));
        addVideoButton.setOnClickListener(new VideoButtonClickListener(this));
        addTextButton.setOnClickListener(new TextButtonClickListener(this));
        addImageButton.setOnClickListener(new AddPictureClickListener(this));
        addLinkButton.setOnClickListener(new AddLinkClickListener(this));
        // Every registration here must be matched in unregisterListeners, otherwise the listener
        // keeps this module alive after unload.
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().registerListener(171, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().registerListener(172, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().registerListener(173, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().registerListener(174, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().registerListener(175, modeListener);
        AppContext.getInstance().getEventManager().registerListener(docChangeListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(viewChangeListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(pageChangeListener);
        AppContext.getInstance().getEventManager().registerListener(docCloseListener);
        AppContext.getInstance().getEventManager().registerListener(activityListener);
        AppContext.getInstance().getReaderContext().getToolManager().registerToolChangeListener(toolChangeListener);
    }

    /**
     * Calls release on the multimedia module found under that name, then runs the privilege query
     * again with VipResultCallback.
     */
    final void refreshEditState()
    {
        ((MultiMediaModule) AppContext.getInstance().getModuleByName("MultiMeidaModule")).release();
        checkPrivilege(new VipResultCallback(this));
    }

    // the edit button is only enabled for documents whose contents may be modified
    void checkConfigEditVisibility()
    {
        // With no document open, the button keeps whatever enabled state it already had.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
        {
            return;
        }
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canModifyContents())
        {
            editButton.setEnabled(true);
        }
        else
        {
            editButton.setEnabled(false);
        }
    }

    public void dismissPopup()
    {
        CustomToolbarController.ToolbarCallback callback = this.popup;
        // Does nothing when no popup is set.
        if (callback != null)
        {
            callback.onClose();
        }
    }

    final void showVisitorDialog(int action)
    {
        // The dialog is kept in a field. Its callback gets the action that was asked for.
        visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(), 1, showVisitorTips);
        visitorDialog.setListener(new VisitorDialogCallback(this, action));
        visitorDialog.show();
    }

    public void onEditUpdate()
    {
        Logger.log("\u66f4\u65b0\u7f16\u8f91");
        // The refresh runs only for signed-in users. Visitors get no privilege query here.
        if (AccountManager.getInstance().isLoggedIn())
        {
            refreshEditState();
        }
    }

    public void onVipButtonClick()
    {
        if (AccountManager.getInstance().isVip())
        {
            // Members go straight to whatever pendingAction was stored before.
            startPendingEdit();
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.KEY_TITLE, "\u5f00\u901a\u4f1a\u5458");
            bundle.putString(BundleKeys.KEY_SOURCE, ConvertUrlProvider.getUrl("ydwdtbscgj"));
            // Non-members are sent to the membership screen with request code 62010. The bundle
            // carries a title and a source URL.
            AccountManager.getInstance()
                    .navigate(AppContext.getInstance().getMainActivity(), 62010, "/accountmodule/vipactivity", bundle);
        }
    }

    // switches to the tool chosen before the privilege check and shows its first-use prompt once
    final void startPendingEdit()
    {
        // Puts the reader back into edit state and resets the editor before applying the stored
        // action. This means a stale selection or half-finished edit never carries over into the
        // new mode.
        AppContext.getInstance().getReaderContext().setState(9);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(editController);
        AppContext.getInstance().getReaderContext().getDocView().invalidate();
        editController.resetEditor();
        editController.clearSelection();
        int action = this.pendingAction;
        // Each first-use preference defaults to true. The prompt is shown once and the flag is
        // then saved as false. For example, action 3 selects mode 5, which highlights the audio
        // button, and shows the audio tip the first time only.
        if (action == 1)
        {
            setMode(2);
            if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDTXT_BTN_FIRST", true))
            {
                AppContext.getInstance().getToastManager().show(R.string.edit_add_text_prompt);
                AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDTXT_BTN_FIRST", false);
            }
        }
        else if (action == 2)
        {
            setMode(1);
            if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDIMG_BTN_FIRST", true))
            {
                AppContext.getInstance().getToastManager().show(R.string.edit_add_image_prompt);
                AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDIMG_BTN_FIRST", false);
            }
        }
        else if (action == 3)
        {
            setMode(5);
            if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDAUDIO_BTN_FIRST", true))
            {
                AppContext.getInstance().getToastManager().show(R.string.create_multimedia_tips_audio);
                AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDAUDIO_BTN_FIRST", false);
            }
        }
        else if (action == 4)
        {
            setMode(6);
            if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDVIDEO_BTN_FIRST", true))
            {
                AppContext.getInstance().getToastManager().show(R.string.create_multimedia_tips_video);
                AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDVIDEO_BTN_FIRST", false);
            }
        }
        else if (action == 5)
        {
            setMode(7);
            if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDLINK_BTN_FIRST", true))
            {
                AppContext.getInstance().getToastManager().show(R.string.edit_add_link_prompt);
                AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDLINK_BTN_FIRST", false);
            }
        }
    }

    /** Starts the tool of action (as pendingAction counts them) at once, e.g. from the long-press menu. */
    public void startEditAction(int action)
    {
        // The action is stored first, because startPendingEdit reads it from the field and not
        // from a parameter.
        pendingAction = action;
        startPendingEdit();
    }

    void checkPrivilege(IapCallback callback)
    {
        // Without an open document the query is skipped and the callback is never called.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
        {
            return;
        }
        // The caller's callback is wrapped in PostedBoolCallback before being handed to the
        // account query.
        AppFoxitAccount.getInstance().queryPrivilege(new PostedBoolCallback(this, callback));
    }

    public void loadAutoSaveSetting()
    {
        // Must run before exitEditMode. Otherwise exitEditMode writes back whatever barShown
        // holds, which is false by default.
        barShown = AppContext.getInstance().getSettings().isAutoSave();
    }

    public void exitEditMode()
    {
        AppContext.getInstance().getPreferences().putBoolean("module", "isEditModule", false);
        FLT_Module module = flattenModule;
        if (module != null)
        {
            module.setFlattening(false);
        }
        Logger.log("isAutoSave" + barShown);
        // Restores the auto-save setting captured by loadAutoSaveSetting.
        AppContext.getInstance().getSettings().setAutoSave(barShown);
        AppContext.getInstance().getReaderContext().setState(1);
        // The cast selects the DocSelection overload of setActiveTool, so that passing null clears
        // the active tool.
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        setMode(0);
        AppContext.getInstance().getReaderContext().getDocView().invalidate();
        // The editor is deactivated only after the state, the active tool and the mode have been
        // reset.
        editController.onDeactivate();
    }

    public int getMode()
    {
        return mode;
    }

    // updates the current tool and highlights the matching bottom bar button
    public void setMode(int newMode)
    {
        // The view is redrawn only when the mode really changes and the change enters or leaves
        // mode 0, or leaves mode 6. For example, 2 to 5 does not redraw, while 6 to 5 and 0 to 2
        // do.
        int oldMode = mode;
        if (oldMode != newMode)
        {
            mode = newMode;
            if (oldMode == 0 || mode == 0 || oldMode == 6)
            {
                AppContext.getInstance().getReaderContext().getDocView().invalidate();
            }
        }
        // Button highlights are refreshed even when the mode is unchanged. Exactly the button for
        // the new mode is highlighted, and none for modes 0 and 3.
        if (newMode == 1)
        {
            addImageButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
        }
        else
        {
            addImageButton.setBackgroundRes(0);
        }
        if (newMode == 2)
        {
            addTextButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
        }
        else
        {
            addTextButton.setBackgroundRes(0);
        }
        if (newMode == 5)
        {
            addAudioButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
        }
        else
        {
            addAudioButton.setBackgroundRes(0);
        }
        if (newMode == 6)
        {
            addVideoButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
        }
        else
        {
            addVideoButton.setBackgroundRes(0);
        }
        if (newMode == 7)
        {
            addLinkButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
        }
        else
        {
            addLinkButton.setBackgroundRes(0);
        }
        // In mode 0 the selection is cleared on every call, including repeated setMode(0).
        if (mode == 0)
        {
            editController.clearSelection();
        }
    }

    final void requestEditMode(int action)
    {
        // The first-use flag is cleared before the query, so it is spent even if the privilege
        // query never answers.
        AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "EDIT_BTN_FIRST", false);
        checkPrivilege(new EditModePrivilegeCallback(this, action));
    }

    public void refreshEditState(boolean flag)
    {
        // In mode 3 the current text edit is finished. In every other mode the selection is just
        // cleared.
        if (mode == 3)
        {
            editController.finishTextEdit(false);
        }
        else
        {
            editController.clearSelection();
        }
    }

    public void handleBack()
    {
        // Leaves the insert tool only when the editor is not in the middle of an edit. Both
        // branches below then leave edit mode anyway.
        if (getMode() != 0 && !editController.isEditing())
        {
            setMode(0);
        }
        // inMode is cleared by enterEditMode, so this branch is taken only if something else set
        // the flag after edit mode started.
        if (AppContext.getInstance().getPreferences().getBoolean("NAME_CustomToolBar", "inMode", false))
        {
            exitToCustomToolbar();
        }
        else
        {
            exitEditMode();
        }
    }

    void exitToCustomToolbar()
    {
        // Unlike exitEditMode, this path leaves the auto-save setting, the isEditModule flag and
        // the flatten module untouched.
        AppContext.getInstance().getReaderContext().setState(14);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        setMode(0);
        AppContext.getInstance().getReaderContext().getDocView().invalidate();
        editController.onDeactivate();
    }

    @Override
    public String getName()
    {
        return "EditTxtImg";
    }

    void releaseButtons()
    {
    }

    void unregisterListeners()
    {
        // Mirrors registerListeners. lifecycleListener is removed in unloadModule instead.
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().unregisterListener(171, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().unregisterListener(172, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().unregisterListener(173, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().unregisterListener(174, modeListener);
        AppContext.getInstance().getReaderContext().getMainFrame().getCustomToolbarController().unregisterListener(175, modeListener);
        AppContext.getInstance().getEventManager().unregisterListener(docChangeListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(viewChangeListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(pageChangeListener);
        AppContext.getInstance().getEventManager().unregisterListener(docCloseListener);
        AppContext.getInstance().getEventManager().unregisterListener(activityListener);
        AppContext.getInstance().getReaderContext().getToolManager().unregisterToolChangeListener(toolChangeListener);
    }

    /** Opens edit mode after the privilege query. */
    public void openMultimedia()
    {
        // Action 0 is passed on to EditModePrivilegeCallback.
        requestEditMode(0);
    }

    /** Starts adding audio (mode 5) or video (mode 6) after the privilege query. */
    final void onEditAction(int newMode)
    {
        // The requested mode travels inside the callback rather than through pendingAction.
        checkPrivilege(new ModeSwitchCallback(this, newMode));
    }

    /** Runs callback once the signed-in user's privileges are known; visitors are asked to sign in. */
    final void loginThen(IapCallback callback)
    {
        if (AccountManager.getInstance().isLoggedIn())
        {
            checkPrivilege(callback);
        }
        else
        {
            // A visitor sees the sign-in dialog with action 0, and the callback passed in is not
            // run.
            showVisitorDialog(0);
        }
    }

    /** Shows the insert bar (text, image, audio, video, link). */
    final void showInsertMenu()
    {
        initEditBottomBar();
    }

    /** The edit bars of a trial: top bar with save, bottom bar with the insert buttons. */
    final void setupToolbar()
    {
        initEditTopBar();
        initEditBottomBar();
    }

    /** Members skip the merge prompt: the edited document is flattened as it is. */
    final void showVisitorTips()
    {
        // flattenDocument checks membership again, so a non-member calling this still gets the
        // merge dialog.
        flattenDocument();
    }

    /** Saves the document when it was changed, then leaves edit mode. */
    public void saveAndExit()
    {
        final com.ralderia.doc.model.DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // With no document, or one that has not changed, the method leaves edit mode without
        // saving.
        if (doc == null || !doc.isModified())
        {
            exitEditMode();
            return;
        }
        // Saves to the document's own file path. The save result arrives through the callback.
        AppContext.getInstance().getReaderContext().getDocumentManager().saveDocument(doc.getFileDescriptor().filePath, true,
                new com.ralderia.app.common.ResultCallback<com.ralderia.doc.model.DM_Document, Integer, Integer>()
                {
                    @Override
                    public void onResult(boolean success, com.ralderia.doc.model.DM_Document d, Integer p2, Integer p3)
                    {
                        // The result may arrive off the UI thread, so leaving edit mode is posted
                        // to the UI thread.
                        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Edit mode is left whether or not the save succeeded.
                                exitEditMode();
                            }
                        });
                    }
                });
    }
}
