package com.ralderia.annot.text;

/**
 * Icon types of note annotations and the icon names the file stores for them.
 */
public class TextIconTypes {
    public static final int COMMENT = 0;
    public static final int KEY = 1;
    public static final int NOTE = 2;
    public static final int HELP = 3;
    public static final int NEW_PARAGRAPH = 4;
    public static final int PARAGRAPH = 5;
    public static final int INSERT = 6;
    public static final int CHECK = 7;
    public static final int CIRCLE = 8;
    public static final int CROSS = 9;
    public static final int STAR = 10;

    private static final String[] NAMES = {"Comment", "Key", "Note", "Help", "NewParagraph",
            "Paragraph", "Insert", "Check", "Circle", "Cross", "Star"};

    /**
     * The icon name for a type; an unknown type gives "Comment".
     */
    public static String toName(int type) {
        if (type < 0 || type >= NAMES.length) {
            return NAMES[COMMENT];
        }
        return NAMES[type];
    }

    /**
     * The type for an icon name, ignoring case; an unknown or empty name gives COMMENT.
     */
    public static int fromName(String name) {
        if (name != null) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(name)) {
                    return i;
                }
            }
        }
        return COMMENT;
    }
}
