package com.ralderia.home.scan.format;

import java.io.Serializable;

/**
 * A paper format for scanned pages: its name and size in millimetres. The "original" format has
 * size 0 x 0 and keeps the page as captured.
 */
public class PageFormat implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final int width;
    private final int height;

    public PageFormat(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
