package com.lantelix.commonlibrary.base.view;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
