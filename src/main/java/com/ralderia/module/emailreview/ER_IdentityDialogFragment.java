/*
 * Builds a modal dialog that asks a reviewer for a name and an email address. initView inflates
 * the layout and sets side margins for pad or phone screens. It focuses the name field, raises the
 * keyboard, sets the title and buttons, keeps OK disabled and attaches text watchers to both
 * fields. isValidEmail provides the address check, and a listener of the nested interface type
 * receives confirm and cancel.
 */
package com.ralderia.module.emailreview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ER_IdentityDialogFragment extends UIMatchDialog {
    String name;
    String email;
    IdentityDialogListener listener;
    private EditText nameEdit;
    private EditText emailEdit;
    private ScrollView scrollView;

    /**
     * The view is built inside the constructor, so the dialog is ready to show once constructed.
     */
    public ER_IdentityDialogFragment(Context context, int style) {
        super(context, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(AppContext.getInstance().getApplicationContext(),
                AppResource.getIdentifier(AppResource.R2.layout, "rv_emailreview_identity", R.layout._30500_rv_emailreview_identity),
                null);
        scrollView = view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_emailreview_identity_ly", R.id.rv_emailreview_identity_ly));

        // The content fills the width and wraps its height. Only the left and right margins are
        // set, taken from pad or phone dimensions by the display check; top and bottom stay 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            params.setMargins(
                    AppResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)),
                    0,
                    AppResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)),
                    0);
        } else {
            params.setMargins(
                    AppResource.getDimensionPixelSize("ux_horz_left_margin_phone",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)),
                    0,
                    AppResource.getDimensionPixelSize("ux_horz_right_margin_phone",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)),
                    0);
        }
        scrollView.setLayoutParams(params);

        nameEdit = view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_emailreview_identity_editText_name", R.id.rv_emailreview_identity_editText_name));
        emailEdit = view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_emailreview_identity_editText_email", R.id.rv_emailreview_identity_editText_email));
        // The name field gets focus and the keyboard first, so typing starts there.
        nameEdit.requestFocus();
        KeyboardUtil.showKeyboard(nameEdit);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_identity_dgtitle", R.string.rv_sharereview_identity_dgtitle));
        setBackButtonVisibility(View.GONE);
        setButtonFlags(5L);

        // OK starts disabled here; no code in this class enables it.
        setButtonEnabled(false, MatchDialog.DIALOG_OK);

        // The listener is set here to one built around this dialog; a later call to setListener
        // replaces it.
        setListener(new com.ralderia.module.emailreview.IdentityDialogListener(this));

        // ReviewerIdWatcher follows the name field and EmailWatcher follows the email field; each
        // is given this dialog.
        nameEdit.addTextChangedListener(new ReviewerIdWatcher(this));

        emailEdit.addTextChangedListener(new EmailWatcher(this));

        // Both the back key and touches outside the dialog are turned off as ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    boolean isValidEmail(String email) {
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the listener outright; the previous one is not kept.
     */
    public void setListener(IdentityDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Two callbacks, confirm and cancel, for whoever owns the dialog.
     */
    public interface IdentityDialogListener {
        void onConfirm();

        void onCancel();
    }
}
