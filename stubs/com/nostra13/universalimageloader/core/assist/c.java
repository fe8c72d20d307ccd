// Stand-in for the modified image-loader fork: a width and height ("c" in the fork's assist
// package), given to c_2.a_2 as the size to decode to. It is the served library's ImageSize.
package com.nostra13.universalimageloader.core.assist;

public class c extends ImageSize {
    public c(int width, int height) {
        super(width, height);
    }
}
