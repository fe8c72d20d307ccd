/*
 * Shows a non-cancelable promotional dialog whose image Glide loads from the given url, with a
 * close icon and, for type 0, a path to the membership page. Opening that page closes the dialog
 * and tells the "local" home module to refresh. It then navigates through AccountManager with a
 * bundle that holds a title and the membership url.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.local.LocalHomePage;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.base.Constants;

import java.util.Objects;

public class PresentDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Only 0 makes a tap on the receive image open the membership page; with any other value that
     * tap does nothing.
     */
    private int presentType;
    /**
     * Holds the vipUrl argument, not the image url that the constructor hands to Glide.
     */
    private String url;

    public PresentDialog(Context context, String url, int type, String vipUrl) {
        super(context);
        presentType = type;
        this.url = vipUrl;
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_present, null);
        ImageView closeView = view.findViewById(R.id.iv_present_close);
        ImageView presentView = view.findViewById(R.id.iv_receive_present);
        setView(view);
        setCancelable(false);
        // PresentImageListener receives this dialog and the image view, so it can act on the load
        // result.
        Glide.with(context).load(url).listener(new PresentImageListener(this, presentView)).into(presentView);

        // The receive image gets no click listener in this constructor.
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_present_close:
                dismissIfShowing();
                break;
            case R.id.iv_receive_present:
                if (presentType == 0) {
                    openVipActivity();
                }

        }
    }

    public void openVipActivity() {
        // The dismiss runs first. The following cast expects the module registered as "local" to
        // be a LocalHomePage; any other type throws ClassCastException.
        dismissIfShowing();
        ((LocalHomePage) AppContext.getInstance().getModuleByName("local")).refreshAfterAdClose();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_TITLE, "开通会员");
        // A url that already contains "?md=" is passed unchanged; any other gets "?" appended, so
        // one ending in /vip becomes /vip?.
        if (url.contains("?md=")) {
            bundle.putString(Constants.KEY_URL, url);
        } else {
            bundle.putString(Constants.KEY_URL, url + "?");
        }
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62012, "/accountmodule/vipactivity", bundle);
    }

    /**
     * Guards dismiss so that the close icon and openVipActivity do nothing extra when the dialog
     * is not on screen.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
