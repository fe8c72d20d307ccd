/*
 * Screen for redeeming an exchange code. The submit button starts disabled, and a text watcher and
 * a click listener, both constructed with this activity, handle edits and submission through the
 * presenter. When the presenter reports success, the activity sets result 63200 and finishes.
 */
package com.fx.reader.accountmodule.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fx.reader.accountmodule.R;
import com.fx.reader.accountmodule.presenter.ExchangeCodePresenter;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;

public class ExchangeCodeActivity extends BasePresenterActivity implements ExchangeCodeView {
    Button submitButton;
    EditText codeEditText;
    int codeLength = 18;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected ExchangeCodePresenter<ExchangeCodeView> createPresenter() {
        return new ExchangeCodePresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_code;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onInit() {

    }

    public void initViews() {
        setToolbarTitle("使用兑换码");
        submitButton = (Button) findViewById(R.id.activity_exchange_code_bt);
        codeEditText = (EditText) findViewById(R.id.activity_exchange_code_et);
        // Starts disabled, so nothing can be submitted before any input; the watcher added next
        // receives every edit of the field.
        submitButton.setEnabled(false);
        codeEditText.addTextChangedListener(new ExchangeCodeTextWatcher(this));
        submitButton.setOnClickListener(new ExchangeCodeClickListener(this));
    }

    @Override
    public void onExchangeSuccess() {
        setResult(63200);
        finish();
    }


}
