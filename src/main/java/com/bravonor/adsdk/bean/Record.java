/*
 * Holds one recorded view: an identifier, a name, the window size, the four edges, width, height
 * and a parent identifier. NativeElementData collects these into a list and serializes the list
 * with Gson for its exposure report.
 */
package com.bravonor.adsdk.bean;

import java.io.Serializable;

public class Record implements Serializable {

    private String widgetID;
    private String widgetName;

    /**
     * By default Gson names JSON keys after the fields, so capitalized names such as WindowW and
     * Top appear as keys in the exposure message; renaming a field changes its key.
     */
    private int  WindowW;
    private int  WindowH;


    private int Top;
    private int Right;
    private int Bottom;
    private int Left;
    private int Width;
    private int Height;


    /**
     * Stored as a plain string like widgetID; nothing here checks that it matches another record.
     */
    private String parentID;


    public int getBottom() {
        return Bottom;
    }

    public int getHeight() {
        return Height;
    }

    public int getLeft() {
        return Left;
    }

    public String getParentID() {
        return parentID;
    }

    public int getRight() {
        return Right;
    }

    public int getTop() {
        return Top;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public int getWidth() {
        return Width;
    }

    public int getWindowH() {
        return WindowH;
    }

    public int getWindowW() {
        return WindowW;
    }

    public void setBottom(int bottom) {
        Bottom = bottom;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setLeft(int left) {
        Left = left;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRight(int right) {
        Right = right;
    }

    public void setTop(int top) {
        Top = top;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setWindowH(int windowH) {
        WindowH = windowH;
    }

    public void setWindowW(int windowW) {
        WindowW = windowW;
    }
}
