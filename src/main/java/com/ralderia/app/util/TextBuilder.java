package com.ralderia.app.util;

/**
 * Builds a text piece by piece (a StringBuilder under the name the app's code uses).
 */
public class TextBuilder {
    private final StringBuilder mText = new StringBuilder();

    public TextBuilder append(Object value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(String value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(char value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(int value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(long value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(float value) {
        mText.append(value);
        return this;
    }

    public TextBuilder append(boolean value) {
        mText.append(value);
        return this;
    }

    public int length() {
        return mText.length();
    }

    @Override
    public String toString() {
        return mText.toString();
    }
}
