// Stand-in for the modified image-loader fork: an ImageView as load target ("b" in the fork's
// package "c"), handed to d_2. It is the served library's ImageViewAware.
package com.nostra13.universalimageloader.core.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b extends ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}
