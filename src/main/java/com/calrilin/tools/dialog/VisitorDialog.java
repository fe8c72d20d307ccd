/*
 * Builds a membership prompt dialog from a landscape or portrait layout and fills its title,
 * background and two feature rows from an integer code. The constructor inflates the layout, looks
 * up its views, fills them through applyDialogType and only then installs the view with setView.
 * The action button's label depends on whether AccountManager reports a login when the dialog is
 * built. A tap on that button goes to the ClickCallback given through setListener, so that should
 * be set before the dialog is shown. The close icon is handled by a CloseClickListener that holds
 * this dialog.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.AccountManager;

import java.util.Objects;

/**
 * 会员专属弹出框
 *
 */
public class VisitorDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout backgroundLayout;
    private TextView titleView;
    private ImageView iconSecond;
    private TextView textSecond;
    private ImageView iconThird;
    private TextView textThird;
    private Button vipButton;
    private ImageView closeIcon;
    private View contentView;
    /**
     * Set in the constructor before applyDialogType runs, because that method reads it to pick the
     * landscape or portrait background drawable.
     */
    private boolean landscape;
    /**
     * Receives the action button tap. It stays null until setListener is called.
     */
    private ClickCallback listener;

    public VisitorDialog(Context context, int function, boolean landscape) {
        super(context);
        this.landscape = landscape;
        // Makes the window background transparent so the layout's own background is what shows.
        // requireNonNull turns a missing window into an immediate exception.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        if (landscape) {
            contentView = View.inflate(context, R.layout.dialog_not_vip_landscape, null);
        } else {
            contentView = View.inflate(context, R.layout.dialog_not_vip, null);
        }
        // Both layouts must define every one of these ids. A missing id gives null here, and the
        // calls in applyDialogType would then fail.
        titleView = contentView.findViewById(R.id.tv_text);
        iconSecond = contentView.findViewById(R.id.iv_fuction_second);
        textSecond = contentView.findViewById(R.id.tv_funtion_second);
        iconThird = contentView.findViewById(R.id.iv_fuction_third);
        textThird = contentView.findViewById(R.id.tv_funtion_third);
        backgroundLayout = contentView.findViewById(R.id.ll_background);
        closeIcon = contentView.findViewById(R.id.iv_close);
        vipButton = contentView.findViewById(R.id.btn_not_vip);
        vipButton.setOnClickListener(this);
        // Must follow the lookups above, since it writes into the fields they assign.
        applyDialogType(function);
        setView(contentView);
        // Touching outside the dialog cancels it, in addition to the close icon.
        setCanceledOnTouchOutside(true);
        closeIcon.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Picks one branch by code. For example, code 2 in portrait sets the dialog_create_pdf title
     * and the dialog_background_pdf background, with pdf-edit and page-manage in the two rows.
     * Codes outside 0 to 5 match no branch and leave the layout's defaults, but the button text is
     * still set.
     */
    private void applyDialogType(int function) {
        if (function == 0) {
            titleView.setText(R.string.dialog_page_manage);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_page);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_page);
            }
            textSecond.setText(R.string.dialog_pdf_edit);
            textThird.setText(R.string.dialog_zip_encrypt);
            iconSecond.setImageResource(R.drawable.ic_pdf_edit);
            iconThird.setImageResource(R.drawable.ic_zip_encrypt);
        } else if (function == 1) {
            titleView.setText(R.string.dialog_bottom_edit);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_edit);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_edit);
            }
            textSecond.setText(R.string.account_upgrade_organize_big);
            textThird.setText(R.string.dialog_zip_encrypt);
            iconSecond.setImageResource(R.drawable.ic_page_manage);
            iconThird.setImageResource(R.drawable.ic_zip_encrypt);
        } else if (function == 2) {
            titleView.setText(R.string.dialog_create_pdf);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_pdf);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_pdf);
            }
            textSecond.setText(R.string.dialog_pdf_edit);
            textThird.setText(R.string.account_upgrade_organize_big);
            iconSecond.setImageResource(R.drawable.ic_pdf_edit);
            iconThird.setImageResource(R.drawable.ic_page_manage);
        } else if (function == 3) {
            titleView.setText(R.string.dialog_ciphertext);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_rda);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_rda);
            }
            textSecond.setText(R.string.dialog_pdf_edit);
            textThird.setText(R.string.account_upgrade_organize_big);
            iconSecond.setImageResource(R.drawable.ic_pdf_edit);
            iconThird.setImageResource(R.drawable.ic_page_manage);
        } else if (function == 4) {
            titleView.setText(R.string.dialog_collect);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_collect);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_collect);
            }
            textSecond.setText(R.string.dialog_pdf_edit);
            textThird.setText(R.string.account_upgrade_organize_big);
            iconSecond.setImageResource(R.drawable.ic_pdf_edit);
            iconThird.setImageResource(R.drawable.ic_page_manage);

        } else if (function == 5) {
            titleView.setText(R.string.dialog_merge_content);
            if (landscape) {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_landspace_background_merge);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.dialog_background_merge);
            }
            textSecond.setText(R.string.dialog_pdf_edit);
            textThird.setText(R.string.account_upgrade_organize_big);
            iconSecond.setImageResource(R.drawable.ic_pdf_edit);
            iconThird.setImageResource(R.drawable.ic_page_manage);
        }
        // Login state is read once here, so the label is not refreshed if the state changes while
        // the dialog is open.
        if (AccountManager.getInstance().isLoggedIn()) {
            vipButton.setText(R.string.dialog_open_vip);
        } else {
            vipButton.setText(R.string.dialog_login);
        }

    }


    /**
     * Only vipButton registers this listener, so every call comes from that button and is
     * forwarded to the callback.
     */
    @Override
    public void onClick(View v) {
        listener.onConfirm();
    }

    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by callers to react to the action button. The dialog does not dismiss itself
     * first.
     */
    public interface ClickCallback {

        void onConfirm();
    }

}
