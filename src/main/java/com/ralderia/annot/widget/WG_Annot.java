package com.ralderia.annot.widget;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Widget annotation of an AcroForm field. The field type follows the form filler's numbering:
 * 1 push button, 2 check box, 3 radio button, 4 combo box, 5 list box, 6 text field,
 * 7 signature.
 */
public class WG_Annot extends DM_Annot {
    public static final int FIELD_PUSHBUTTON = 1;
    public static final int FIELD_CHECKBOX = 2;
    public static final int FIELD_RADIOBUTTON = 3;
    public static final int FIELD_COMBOBOX = 4;
    public static final int FIELD_LISTBOX = 5;
    public static final int FIELD_TEXTFIELD = 6;
    public static final int FIELD_SIGNATURE = 7;

    private int mFieldType;

    public WG_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public WG_Annot(DM_Page page, String type, int fieldType) {
        super(page, type);
        mFieldType = fieldType;
    }

    public int getFieldType() {
        return mFieldType;
    }

    public void setFieldType(int fieldType) {
        mFieldType = fieldType;
    }
}
