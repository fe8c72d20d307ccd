package com.ralderia.annot.text;

/**
 * Icon types of note annotations (1 to 7, in the order of the note tool's icon list) and the icon
 * names the file stores for them.
 */
public class TextIconTypes {
    public static final int COMMENT = 1;
    public static final int KEY = 2;
    public static final int NOTE = 3;
    public static final int HELP = 4;
    public static final int NEW_PARAGRAPH = 5;
    public static final int PARAGRAPH = 6;
    public static final int INSERT = 7;

    private static final String[] NAMES = {"Comment", "Comment", "Key", "Note", "Help", "NewParagraph",
            "Paragraph", "Insert"};

    /**
     * The icon name for a type; an unknown type gives "Comment".
     */
    public static String toName(int type) {
        if (type < COMMENT || type >= NAMES.length) {
            return NAMES[COMMENT];
        }
        return NAMES[type];
    }

    /**
     * The type for an icon name, ignoring case; an unknown or empty name gives COMMENT.
     */
    public static int fromName(String name) {
        if (name != null) {
            for (int i = COMMENT; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(name)) {
                    return i;
                }
            }
        }
        return COMMENT;
    }
}
