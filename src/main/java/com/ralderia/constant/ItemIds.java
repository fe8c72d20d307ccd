package com.ralderia.constant;

/**
 * Ids that tell a bottom bar where an item goes: the header, a section of the bar, the end
 * section, or the left slot of the sub bar. Other items carry ids of their own below 1000.
 */
public class ItemIds {
    public static final int HEADER_ITEM = 1001;
    public static final int SECTION_ITEM = 1002;
    public static final int SUB_SECTION_ITEM = 1003;
    public static final int END_SECTION_ITEM = 1004;
    public static final int SUB_BAR_LEFT_ITEM = 1005;
}
