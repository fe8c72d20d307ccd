// Stand-in for the modified image-loader fork: the load progress listener ("b" in the fork's
// package "d") that d_2 takes; d_2 reports the served library's progress to it.
package com.nostra13.universalimageloader.core.d;

import android.view.View;

public interface b {
    /** current of total bytes of imageUri are loaded into view. */
    void a(String imageUri, View view, int current, int total);
}
