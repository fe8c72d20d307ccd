// Stand-in for the modified image-loader fork: a loading listener type ("a_2" in the fork's
// package "d") that d_2 takes. It is the served library's ImageLoadingListener.
package com.nostra13.universalimageloader.core.d;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface a_2 extends ImageLoadingListener {
}
