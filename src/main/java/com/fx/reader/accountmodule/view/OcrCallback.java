package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.camera.ocr.OcrManager;

/** A new recognition of the result page's picture (another text kind or language). */
class OcrCallback implements OcrManager.Callback<String> {
    final OcrShowActivity activity;

    OcrCallback(OcrShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideLoading();
        activity.showRecognizedText(result == null ? "" : result);
    }

    @Override
    public void onError(int errorCode, String message) {
        activity.hideLoading();
        activity.showMessage(message);
    }
}
