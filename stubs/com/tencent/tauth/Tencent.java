// Stand-in for the QQ sign-in SDK: QQ is not installed here, so every sign-in result reads as cancelled.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
