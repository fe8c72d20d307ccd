/*
 * Builds one of two non-cancelable dialog forms for shared review. init() shows an identity form
 * prefilled from the ShareReviewModule settings; init(server, target) stores the server text and
 * share target, then shows a login form whose saved user name depends on the target's class. Each
 * form inflates its layout, finds its fields through AppResource.getIdentifier, starts with the OK
 * button disabled, attaches text watchers that hold this dialog, and registers a submit listener
 * through setListener. A HandlerThread started in the constructor backs the handler field, and the
 * callbacks are set from outside through setCallback and setListener.
 */
package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.regex.Pattern;

public class SR_DialogFragment extends UIMatchDialog
{
    String serverAddress;
    String userName;
    /**
     * The identity values are read from the ShareReviewModule settings in createIdentityView, each
     * falling back to an empty string when nothing is saved.
     */
    String reviewerId;
    String reviewTitle;
    String reviewEmail;
    String reviewOrgName;
    String reviewOrgUnit;
    /**
     * Its class selects which saved user name createLoginView loads.
     */
    ShareTarget shareTarget;
    /** The login form's fields, once the login view is built. */
    LoginFormState loginForm;

    IdentityCallback listener;
    ServerCallback callback;

    private View contentView;
    /**
     * Only init(server, target) assigns this; the no-argument init leaves it unset.
     */
    private String serverUrl;

    /**
     * Must be started before getLooper is called, since HandlerThread.getLooper returns null for a
     * thread that was never started.
     */
    private HandlerThread handlerThread = new HandlerThread("srFragmentDlg");
    /**
     * Work posted to this handler runs on the srFragmentDlg thread, not the thread that built the
     * dialog.
     */
    Handler handler;
    ProgressDialog progressDialog;

    public SR_DialogFragment(Context context, int style)
    {
        super(context, style);

        // Starting the thread first is what lets the next line obtain a live Looper in the
        // constructor.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void setCallback(ServerCallback callback)
    {
        this.callback = callback;
    }

    public void setListener(IdentityCallback identityCallback)
    {
        this.listener = identityCallback;
    }

    private void createIdentityView()
    {
        // The inflated view is kept in contentView, replacing whatever form was built before.
        contentView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_identity",
                R.layout._30500_rv_sharereview_identity), null);

        final EditText editText_name = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_shareview_identity_editText_name", R.id.rv_shareview_identity_editText_name));

        final EditText editText_title = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_shareview_identity_editText_title", R.id.rv_shareview_identity_editText_title));

        final EditText editText_oName = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_shareview_identity_editText_oname", R.id.rv_shareview_identity_editText_oname));

        final EditText editText_oUnit = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_shareview_identity_editText_ounit", R.id.rv_shareview_identity_editText_ounit));

        final EditText editText_email = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_shareview_identity_editText_email", R.id.rv_shareview_identity_editText_email));

        setContentView(contentView);
        setHeight(-2);
        setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_identity_dgtitle",
                R.string.rv_sharereview_identity_dgtitle));
        setBackButtonVisibility(View.GONE);
        setButtonFlags(5L);
        // The OK button starts disabled. Below, only a non-empty saved ReviewerID enables it.
        setButtonEnabled(false, MatchDialog.DIALOG_OK);

        // The empty-string defaults keep the length check below from seeing null when no value was
        // saved.
        reviewerId = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewerID", "");
        reviewEmail = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewEmail", "");
        if (reviewerId.length() > 0)
        {
            setButtonEnabled(true, MatchDialog.DIALOG_OK);
        }
        reviewTitle = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewTitle", "");
        reviewOrgName = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewOName", "");
        reviewOrgUnit = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewOUnit", "");

        // Prefilling puts the saved values back into the fields so a returning reviewer only edits
        // what changed.
        editText_name.setText(reviewerId);
        editText_email.setText(reviewEmail);
        editText_title.setText(reviewTitle);
        editText_oName.setText(reviewOrgName);
        editText_oUnit.setText(reviewOrgUnit);

        // The name field gets focus and the keyboard, as it is the value that controls the OK
        // button.
        editText_name.requestFocus();
        KeyboardUtil.showKeyboard(editText_name);

        // Only name and email get watchers; title and the two organisation fields are instead
        // handed straight to the submit listener.
        editText_name.addTextChangedListener(new NameWatcher(this));
        editText_email.addTextChangedListener(new EmailWatcher(this));

        IdentitySubmitListener submitListener = new IdentitySubmitListener(this, editText_title, editText_oName, editText_oUnit);
        setListener(submitListener);

        // Together these stop both the back key and a touch outside the window from dismissing the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The pattern needs the whole string: a local part of letters, digits, underscore, hyphen or
     * dot, then @, then either a bracketed start of three numeric groups or one or more dot-ended
     * host labels, then 2 to 4 letters or 1 to 3 digits, and an optional closing bracket. A final
     * label of five letters fails, and an empty string fails because the local part needs at least
     * one character. The pattern is compiled again on every call.
     */
    boolean isValidEmail(String str)
    {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    private void createLoginView()
    {
        contentView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_sr",
                R.layout._30500_rv_sharereview_sr), null);

        TextView textView_server = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_sharereview_sr_editText_server", R.id.rv_sharereview_sr_editText_server));
        // serverUrl must be set by init(server, target) before this runs.
        textView_server.setText(serverUrl);

        final EditText editText_user = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_sharereview_sr_editText_user", R.id.rv_sharereview_sr_editText_user));

        final EditText editText_password = (EditText) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_sharereview_sr_editText_passwd", R.id.rv_sharereview_sr_editText_passwd));

        // A target of another class leaves userName as it was before this call.
        if (shareTarget instanceof SmbShareTarget)
        {
            userName = AppContext.getInstance().getSettings().getString("ShareReviewModule", "SMB_User", "");
        }
        else if (shareTarget instanceof ShpShareTarget)
        {
            userName = AppContext.getInstance().getSettings().getString("ShareReviewModule", "SHP_User", "");
        }

        editText_user.setText(userName);
        // With a saved user name the password field gets focus; with an empty one the user field
        // does.
        if (userName.length() > 0)
        {
            editText_password.requestFocus();
            KeyboardUtil.showKeyboard(editText_password);
        }
        else
        {
            editText_user.requestFocus();
            KeyboardUtil.showKeyboard(editText_user);
        }

        ScrollView scrollView = (ScrollView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_sharereview_sr_ly", R.id.rv_sharereview_sr_ly));
        // Width -1 and height -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
        LinearLayout.LayoutParams params_scroLy = new LinearLayout.LayoutParams(-1, -2);
        // Pads and phones read separate left and right margin dimensions; only the horizontal
        // margins are set, with top and bottom left at zero.
        if (AppContext.getInstance().getAppDisplay().isPad())
        {
            int nLLMargin = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen,
                    "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad));

            int nRRMargin = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen,
                    "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad));

            params_scroLy.setMargins(nLLMargin, 0, nRRMargin, 0);
        }
        else
        {
            int nLLMargin = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen,
                    "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone));

            int nRRMargin = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen,
                    "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone));

            params_scroLy.setMargins(nLLMargin, 0, nRRMargin, 0);
        }
        scrollView.setLayoutParams(params_scroLy);

        editText_user.addTextChangedListener(new UserNameWatcher(this));
        editText_password.addTextChangedListener(new PasswordWatcher(this));

        // The form state bundles the dialog with both fields, and the validation listener built
        // from it is also handed to the submit listener below.
        LoginFormState loginFormState = new LoginFormState(this, editText_user, editText_password);

        LoginValidationListener validationListener = new LoginValidationListener(this, loginFormState);

        setContentView(contentView);
        setHeight(-2);
        setBackButtonVisibility(View.GONE);
        setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_sr_dgtitle", R.string.rv_sharereview_sr_dgtitle));

        setButtonFlags(5L);
        // Unlike the identity form, no saved value enables OK here.
        setButtonEnabled(false, MatchDialog.DIALOG_OK);

        LoginSubmitListener loginSubmitListener = new LoginSubmitListener(this, editText_user, editText_password,
                validationListener);
        setListener(loginSubmitListener);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the identity form; it needs no server or target.
     */
    public void init()
    {
        createIdentityView();
    }

    /**
     * Both fields are assigned before createLoginView, which reads serverUrl for the server text
     * and shareTarget to choose the saved user name.
     */
    public void init(String server, ShareTarget target)
    {
        serverUrl = server;
        shareTarget = target;
        createLoginView();
    }

    /**
     * Callback type accepted by setListener, receiving an int result.
     */
    public interface IdentityCallback
    {
        public void onResult(int result);
    }

    /**
     * Callback type stored through setCallback, receiving an int result.
     */
    public interface ServerCallback
    {
        public void onResult(int result);
    }

}
