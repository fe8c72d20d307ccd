package com.fx.reader.accountmodule.view.contract;

/** A screen told when its action went through. */
public interface ResultView {
    void onActionSuccess();
}
