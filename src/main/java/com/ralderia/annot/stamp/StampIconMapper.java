package com.ralderia.annot.stamp;

import com.foxit.mobile.pdf.edit.R;

/**
 * Stamp types: 0-11 standard stamps, 12-16 sign-here stamps, 17-21 dynamic stamps. Each type has
 * a subject written to the file and a style drawable.
 */
public class StampIconMapper {
    private static final String[] SUBJECTS = {"Approved", "Completed", "Confidential", "Draft",
            "Emergency", "Expired", "Final", "Received", "Reviewed", "Revised", "Verified", "Void",
            "Accepted", "Initial", "Rejected", "Sign Here", "Witness",
            "DApproved", "DConfidential", "DReceived", "DReviewed", "DRevised"};

    private static final int[] ICONS = {R.drawable._50100_annot_stamp_style0,
            R.drawable._50100_annot_stamp_style1, R.drawable._50100_annot_stamp_style2,
            R.drawable._50100_annot_stamp_style3, R.drawable._50100_annot_stamp_style4,
            R.drawable._50100_annot_stamp_style5, R.drawable._50100_annot_stamp_style6,
            R.drawable._50100_annot_stamp_style7, R.drawable._50100_annot_stamp_style8,
            R.drawable._50100_annot_stamp_style9, R.drawable._50100_annot_stamp_style10,
            R.drawable._50100_annot_stamp_style11, R.drawable._50100_annot_stamp_style12,
            R.drawable._50100_annot_stamp_style13, R.drawable._50100_annot_stamp_style14,
            R.drawable._50100_annot_stamp_style15, R.drawable._50100_annot_stamp_style16,
            R.drawable._50100_annot_stamp_style17, R.drawable._50100_annot_stamp_style18,
            R.drawable._50100_annot_stamp_style19, R.drawable._50100_annot_stamp_style20,
            R.drawable._50100_annot_stamp_style21};

    /**
     * The type whose subject matches, ignoring case; an unknown subject gives 0.
     */
    public static int getStampType(String subject) {
        if (subject != null) {
            for (int i = 0; i < SUBJECTS.length; i++) {
                if (SUBJECTS[i].equalsIgnoreCase(subject)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The subject written to the file for a type; out-of-range types give the first one.
     */
    public static String getSubject(int type) {
        return SUBJECTS[type < 0 || type >= SUBJECTS.length ? 0 : type];
    }

    /**
     * The style drawable of a type; out-of-range types give the first one.
     */
    public static int getStampIconResId(int type) {
        return ICONS[type < 0 || type >= ICONS.length ? 0 : type];
    }
}
