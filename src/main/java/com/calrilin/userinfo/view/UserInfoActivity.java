/*
 * Profile screen that shows the avatar, nickname and id from AccountManager. When no account is
 * logged in, it resets those views and closes itself. initViews binds the views and gives click
 * listeners a reference to this activity. refreshUserInfo is public so it can be re-run. Logging
 * out goes through a confirmation dialog, whose OK action logs out, sets result 20001 and
 * finishes.
 */
package com.calrilin.userinfo.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.lantelix.commonlibrary.thirdparty.ImageLoader;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

public class UserInfoActivity extends BaseActivity {
    protected ImageView avatar;
    protected TextView nickName;
    protected TextView idText;
    protected Button logoutButton;
    protected Button accountSecurityButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before refreshUserInfo writes into them.
        initViews();
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // The same head drawable serves as the placeholder here and as the logged-out image
            // below.
            ImageLoader.load(this, AccountManager.getInstance().getAccountInfo().userInfoEntity.figure1, true).placeholder(R.drawable.icon_unlogin_head).into(avatar);
            nickName.setText(AccountManager.getInstance().getAccountInfo().userInfoEntity.nickname);
            // For a userId of 123, the text becomes "id:  123", with two spaces after the colon.
            idText.setText("id:  " + AccountManager.getInstance().getAccountInfo().userInfoEntity.userId);
        } else {
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_unlogin_head));
            nickName.setText("登录/注册");
            idText.setText("");
            // Finishing after the reset closes the screen whenever no account is logged in.
            finish();
        }
    }

    public void initViews() {
        setToolbarTitle("个人信息");
        avatar = findViewById(R.id.iv_head);
        nickName = findViewById(R.id.tv_nick_name);
        idText = findViewById(R.id.tv_id);
        logoutButton = findViewById(R.id.bt_logout);
        accountSecurityButton = findViewById(R.id.bt_account_security);
        nickName.setOnClickListener(new NickNameClickListener(this));
        avatar.setOnClickListener(new AvatarClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        accountSecurityButton.setOnClickListener(new AccountSecurityClickListener(this));
    }

    public void doNothing() {
        //do nothing
    }

    //显示退出登录对话框
    public void showLogoutDialog() {
        // Without a login there is nothing to log out of, so no dialog is shown.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        commonAlertDialog.setTitleText("退出登录");
        commonAlertDialog.setContentText("确认退出当前账号吗?");
        commonAlertDialog.setOkText("退出登录");
        commonAlertDialog.setCancelButtonVisible(true);
        commonAlertDialog.setConfirmVisible(true);
        commonAlertDialog.setOkCallback(() -> logout(commonAlertDialog));
        // Cancel only dismisses, leaving the account and the activity unchanged.
        commonAlertDialog.setCancelCallback(commonAlertDialog::dismiss);
        commonAlertDialog.show();
    }

    //退出登录
    private void logout(CommonAlertDialog commonAlertDialog) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        commonAlertDialog.dismiss();
        AccountManager.getInstance().logout();
        // Set before finish so the result code reaches the activity that started this one.
        setResult(20001);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
