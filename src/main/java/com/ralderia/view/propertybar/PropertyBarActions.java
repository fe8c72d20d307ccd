/*
 * Defines the operations and option tables of a property bar. Callers place the bar over a
 * rectangle or a view and choose which property groups appear through a long bit mask. They push
 * current values through the typed setters and receive edits through PropertyListener or
 * ActionListener. setItems turns a list of flags into that mask.
 */
package com.ralderia.view.propertybar;

import android.graphics.RectF;
import android.view.View;

import java.util.List;

public interface PropertyBarActions {
    /**
     * Seven opaque ARGB fill choices; strokeColors below has the same count.
     */
    int[] fillColors = new int[]{
            0xFFFF0000,0xFFFFFF00,0xFF0000FF,0xFF66CC33,0xFF993399,0xFFFFFFFF,0xFF000000
    };
    int[] strokeColors = new int[]{
            0xFF000000,0xFF6F322E,0xFF215968,0xFF4F6229,0xFF000066,0xFF604A7B,0xFF777777
    };
    int[] zoomPercents = new int[]{25,50,75,100};
    int[] lineWidths = new int[]{1,2,3,4,5,6,7};
    String[] fontFamilies = new String[]{"Courier","Helvetica","Times"};
    /**
     * Four style names per family, in the order of fontFamilies, twelve in all.
     */
    String[] fontStyles = new String[]{"Courier","Courier-Bold","Courier-BoldOblique","Courier-Oblique","Helvetica","Helvetica-Bold","Helvetica-BoldOblique","Helvetica-Oblique","Times-Roman","Times-Bold","Times-Italic","Times-BoldItalic"};
    float[] fontSizes = new float[]{6.0f,8.0f,10.0f,12.0f,18.0f,24.0f,36.0f,48.0f,64.0f,72.0f};

    void setEnabled(boolean enabled);
    void setVisible(boolean visible);
    boolean isVisible();
    void setChangeListener(ActionListener listener);
    void setPropertyListener(PropertyListener listener);
    void reset();
    void attachView(View annot);
    void setRect(RectF rect);
    void showRect(RectF rect, boolean showMenu);
    void showRectWithAlpha(RectF rect, boolean showMenu, int alpha);
    void showAtView(long type,View view,int x,int y);
    void setBorderEnabled(boolean enabled);
    void setTextEnabled(boolean enabled);
    void setColors(int[] colors);

    void setLocked(boolean locked);

    void setFontProperties(String fontFamily,String fontStyle,int textSize,int textColor,boolean underline);
    void setPropertyInt(long property, int value);
    void setPropertyFloat(long property, float value);
    void setPropertyString(long property, String value);
    void setPropertyInteger(long property, Integer value);
    void setSelectedIndex(int which);
    void selectObject(long type);

    /** Shows the properties whose flags are listed (1 colour, 2 opacity, 4 thickness ...). */
    default void setItems(List<Integer> items) {
        // The flags are ORed together, so [1, 4] gives 5, duplicates add nothing and an empty list
        // gives 0. A null element throws NullPointerException when it is unboxed.
        long flags = 0L;
        for (Integer item : items)
            flags |= item;
        selectObject(flags);
    }

    View getPanel();

    public interface ActionListener{
        void onAction();
    }

    /**
     * One change callback per value type, each keyed by a long property code.
     */
    public interface PropertyListener{
        void onIntChanged(long type, int value);
        void onFloatChanged(long type, float value);
        void onStringChanged(long type, String value);
    }

    public interface IntPropertyListener{
        void onIntChanged(long type, int value);
    }
}
