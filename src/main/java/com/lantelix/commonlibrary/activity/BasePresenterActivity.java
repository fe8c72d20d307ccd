package com.lantelix.commonlibrary.activity;

import android.os.Bundle;

import com.lantelix.commonlibrary.base.mvp.BasePresenter;

/**
 * A screen with a presenter: created in onCreate and attached to the screen, detached on
 * destroy. onInit and onRelease frame the screen's own set-up and release.
 */
public abstract class BasePresenterActivity extends BaseActivity {
    public BasePresenter presenter;

    protected abstract BasePresenter initPresenter();

    /** Set-up after the presenter is attached. */
    protected abstract void onInit();

    /** Release before the presenter is detached. */
    protected abstract void onRelease();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        onInit();
    }

    @Override
    protected void onDestroy() {
        onRelease();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
