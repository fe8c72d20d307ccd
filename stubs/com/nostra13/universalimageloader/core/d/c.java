// Stand-in for the modified image-loader fork: a loading listener type ("c" in the fork's
// package "d") that d_2 takes. It is the served library's ImageLoadingListener.
package com.nostra13.universalimageloader.core.d;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface c extends ImageLoadingListener {
}
