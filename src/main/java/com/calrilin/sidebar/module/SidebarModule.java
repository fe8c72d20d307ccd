package com.calrilin.sidebar.module;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrilin.config.ConvertUrlProvider;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.lantelix.commonlibrary.base.AppKeys;

/**
 * The side bar's account header: who is signed in and whether they are a member; a tap opens
 * the sign-in or membership page. It is refreshed whenever the account changes.
 */
public class SidebarModule implements AppModule {
    private LinearLayout contentView;
    private TextView nameText;
    private TextView vipText;

    @Override
    public String getName() {
        return "foxitsidebar";
    }

    public View getContentView() {
        if (contentView == null) {
            Context context = AppContext.getInstance().getApplicationContext();
            contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            contentView.setPadding(pad, pad, pad, pad);
            nameText = new TextView(context);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            vipText = new TextView(context);
            contentView.addView(nameText);
            contentView.addView(vipText);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccountPage();
                }
            });
            onAccountChanged();
        }
        return contentView;
    }

    /** Shows the current account; called after sign-in, sign-out and purchases. */
    public void onAccountChanged() {
        if (contentView == null) return;
        FxUserInfo info = AccountManager.getInstance().getAccountInfo();
        if (info == null || info.userInfoEntity == null) {
            nameText.setText("登录/注册");
            vipText.setText("");
        } else {
            nameText.setText(info.userInfoEntity.nickname);
            vipText.setText(info.isVip ? "会员" : "开通会员");
        }
    }

    void openAccountPage() {
        AccountManager manager = AccountManager.getInstance();
        if (manager.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.urlKey, ConvertUrlProvider.getUrl("sidebar"));
            manager.navigate(AppContext.getInstance().getMainActivity(), 62000, AccountManager.PATH_VIP, bundle);
        } else {
            manager.navigate(AppContext.getInstance().getMainActivity(), 61000, AccountManager.PATH_ACCOUNT);
        }
    }
}
