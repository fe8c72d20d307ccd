package com.fx.reader.accountmodule.view;

import com.lantelix.commonlibrary.base.view.BaseView;

/**
 * The exchange-code screen as its presenter sees it.
 */
public interface ExchangeCodeView extends BaseView {
    void onExchangeSuccess();
}
