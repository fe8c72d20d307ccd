package com.fx.reader.accountmodule.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fx.reader.accountmodule.presenter.LoginPresenter;

/**
 * Sign-in with a phone number or e-mail address and a password, over the account page.
 */
public class PhoneEmailLoginFragment extends Fragment {
    Bundle extras;
    EditText accountText;
    EditText passwordText;

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);
        root.setClickable(true);
        accountText = new EditText(inflater.getContext());
        accountText.setHint("手机号/邮箱");
        accountText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordText = new EditText(inflater.getContext());
        passwordText.setHint("密码");
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(inflater.getContext());
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(accountText);
        root.addView(passwordText);
        root.addView(loginButton);
        return root;
    }

    void submit() {
        String account = accountText.getText().toString().trim();
        String password = passwordText.getText().toString();
        AccountActivity activity = (AccountActivity) getActivity();
        if (activity == null) return;
        if (account.length() == 0 || password.length() == 0) {
            activity.showToast("请输入帐号和密码");
            return;
        }
        ((LoginPresenter) activity.presenter).login("password", account + ":" + password);
    }
}
