/*
 * Builds and runs a dialog that asks for permissions on one document. The constructor stores the
 * document id, icon, prompt and result callback, then builds the dialog in a fixed order:
 * background, toolbar, content and finally listeners. Listeners come last because they attach to
 * the close item and send button made in the earlier steps. Pressing send queues a background
 * request that reads this dialog's document id and checked boxes, then closes the dialog. Any
 * dismissal notifies the stored callback, and the helper classes reach the package-visible
 * callback, document id and methods through their dialog reference.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.callback.AppCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;

public class CTPDRM_RequestPermDialog extends UIMatchDialog {
    private final float textSize = 18;
    private ITB_BaseBar toolbar;
    private CheckBox readBox;
    private CheckBox editBox;
    private CheckBox printBox;
    private CheckBox copyBox;
    private View sendRequestButton;
    private RelativeLayout contentLayout;
    private Drawable icon;
    private String promptText;
    /**
     * Read once from the app display at construction; it picks the pad or phone layout and
     * background and sets whether the scroll view fills its viewport.
     */
    private boolean padMode = AppContext.getInstance().getAppDisplay().isPad();
    private ITB_BaseItem closeItem;
    private String subject;
    private LinearLayout contentRoot;
    /**
     * Package-visible so the dismiss callback can notify it; it may be null.
     */
    AppCallback resultListener;
    /**
     * Read by the request task to begin the query string.
     */
    String documentId;
    private View rootView;
    private LinearLayout titleLayout;

    public CTPDRM_RequestPermDialog(Activity activity, String documentId, Drawable icon, String promptText,
                                    String subject, AppCallback callback) {
        super(activity);
        // The title and content containers are looked up before the build step, which fills them.
        rootView = getRootView();
        titleLayout = (LinearLayout) rootView.findViewById(R.id.dlg_top_title);
        contentRoot = (LinearLayout) rootView.findViewById(R.id.dlg_contentview_root);
        this.documentId = documentId;
        this.subject = subject;
        this.resultListener = callback;
        this.icon = icon;
        this.promptText = promptText;
        // Touching outside does not close the dialog, so it closes only through the close item,
        // the send button or key handling.
        this.setCanceledOnTouchOutside(false);
        // Runs last because the content step reads the icon and prompt assigned just above.
        setupDialog();
    }

    private void setupDialog() {
        if (padMode) {
            getWindow().setBackgroundDrawableResource(
                    AppResource.getIdentifier(AppResource.R2.drawable, "_9_30700_rms_dialog_bg_shadow",
                            R.drawable._9_30700_rms_dialog_bg_shadow));
        }

        // The toolbar and content must exist before listeners are bound, since binding uses the
        // close item and send button they create.
        setupToolbar();
        setupContent();
        bindListeners();
        setButtonFlags(0L);
    }

    private void setupToolbar() {
        toolbar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        toolbar.setTitle(AppResource.getString("", R.string.cpdf_drm_request_permission_title));
        closeItem = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._70000_close_x);
        toolbar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_LT);
        // The title container is cleared first so only this toolbar's view is shown there.
        titleLayout.removeAllViews();
        titleLayout.addView(toolbar.getContentView());
        if (padMode) {

        }
    }

    private void setupContent() {
        // The layout resource differs by device class, but both layouts must supply the same view
        // ids looked up below.
        if (padMode) {
            contentLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._60200_cdrm_request_permission_pad, null);
        } else {
            contentLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._60200_cdrm_request_permission_phone, null);
        }
        ScrollView scrollView = (ScrollView) contentLayout.findViewById(R.id.cpdfdrm_request_perm_scrollview);
        readBox = (CheckBox) contentLayout.findViewById(R.id.cpdfdrm_request_permission_read);
        editBox = (CheckBox) contentLayout.findViewById(R.id.cpdfdrm_request_permission_edit);
        printBox = (CheckBox) contentLayout.findViewById(R.id.cpdfdrm_request_permission_print);
        copyBox = (CheckBox) contentLayout.findViewById(R.id.cpdfdrm_request_permission_copy);
        sendRequestButton = contentLayout.findViewById(R.id.cpdfdrm_request_permission_send_request);
        SpannableString s = new SpannableString(AppResource.getString("cpdfdrm_request_permission_show_homepage",
                R.string.cpdfdrm_request_permission_show_homepage));
        s.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources()
                        .getColor(R.color.ui_color_blue_ff3399ff)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scrollView.setFillViewport(padMode);
        // Read is always checked and cannot be unchecked; it adds no bit in the permission flags,
        // which cover only edit, print and copy.
        readBox.setChecked(true);
        readBox.setEnabled(false);
        // Any existing content is removed so the inflated layout is the only child.
        contentRoot.removeAllViews();
        contentRoot.addView(contentLayout);
        if (icon != null) {
            // A state list with a single empty state set uses the icon for every view state.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[0], icon);
            ImageView permissionIcon = (ImageView) contentLayout
                    .findViewById(R.id.cpdfdrm_request_permission_icon);
            permissionIcon.setImageDrawable(drawable);
        }

        TextView tvPrompt = (TextView) contentLayout.findViewById(R.id.cpdfdrm_request_perm_prompt1);
        // An empty or null prompt keeps whatever text the layout defines.
        if (!StringUtil2.isEmpty(promptText)) {
            tvPrompt.setText(promptText);
        }
    }

    private void bindListeners() {
        closeItem.setOnClickListener(new DismissListener(this));
        sendRequestButton.setOnClickListener(new RequestPermClickListener(this));
        // The key listener consumes no keys, so the dialog's default key handling still applies.
        setOnKeyListener(new NoOpKeyListener(this));
        // Every dismissal, whether from the close item or after sending, reaches the result
        // callback through this hook.
        setDismissCallback(new CallbackListener(this));
    }

    final void submitRequest() {
        // The request runs on the thread manager, so this returns right away and the dialog can
        // close while the request is still pending.
        AppContext.getInstance().getThreadManager().execute(new PermissionRequestTask(this));
    }

    // Permission bits requested for the checked options
    final int getPermissionFlags() {
        // Edit sets the base value and print and copy OR in their bits. For example, edit alone
        // gives 1320, edit and print give 1320|4|2048 = 3372, and all three give 3900; no boxes
        // checked gives 0.
        int result = 0;
        if (editBox.isChecked()) {
            result = 1320;
        }

        if (printBox.isChecked()) {
            result |= 4 | 0x800;
        }

        if (copyBox.isChecked()) {
            result |= 0x10 | 0x200;
        }

        return result;
    }

    final void dismissDialog() {
        // Package-visible wrapper so the listener classes can close the dialog.
        dismiss();
    }
}
