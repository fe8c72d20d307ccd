package com.ralderia.home.scan.editpdf;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the page editor works on while it is open.
 */
public class SelectedThumbnails {

    public static final List<PageThumbnail> items = new ArrayList<PageThumbnail>();
}
