// Stand-in for the QQ sign-in SDK: receives the sign-in answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
