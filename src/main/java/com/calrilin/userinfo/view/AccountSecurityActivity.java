/*
 * Account security screen with a toolbar title and a delete-account button. The button's click
 * goes to DeleteAccountClickListener, which holds this activity. openUrl is package-visible and
 * final, so helpers in this package can open a web page through it.
 */
package com.calrilin.userinfo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.lantelix.commonlibrary.activity.BaseActivity;

public class AccountSecurityActivity extends BaseActivity {

    protected Button deleteButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews calls findViewById, so it needs the layout that BaseActivity gets from
        // getLayoutId to be set already.
        setupViews();
    }

    public void setupViews(){
        setToolbarTitle("账号安全");
        deleteButton = findViewById(R.id.bt_account_delete);
        deleteButton.setOnClickListener(new DeleteAccountClickListener(this));
    }

    /**
     * 打开网页
     *
     * @param url
     */
    final void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Shows the chooser only if some app can handle the view intent. Otherwise a toast asks
        // the user to install a browser.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
