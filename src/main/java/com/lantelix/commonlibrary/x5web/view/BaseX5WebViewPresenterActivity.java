package com.lantelix.commonlibrary.x5web.view;

import android.os.Bundle;

import com.lantelix.commonlibrary.base.mvp.BasePresenter;

/**
 * A web page screen with a presenter, attached before the page's steps run.
 */
public abstract class BaseX5WebViewPresenterActivity extends BaseX5WebViewActivity {
    public BasePresenter presenter;

    protected abstract BasePresenter initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
