// Stand-in for the compression SDK's licence loader: the SDK can't be had, so the licence is
// always refused and initialize throws.
package com.foxitsoftware.mobile.compression;

import android.app.Application;

public class Library {
    public static void initialize(Application application, long license, long developerKey) {
        throw new IllegalStateException("compression licence refused");
    }
}
