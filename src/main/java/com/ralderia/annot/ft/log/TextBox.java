package com.ralderia.annot.ft.log;

/**
 * The text box of a free text annotation while it is edited in place.
 */
public class TextBox {

    /**
     * Told by TextComposer how the edited text lays out.
     */
    public interface TextBoxListener {
        /**
         * The caret moved to x, y (page view coordinates).
         */
        void onEditPointChanged(float x, float y);

        /**
         * The widest line needs width pixels.
         */
        void onWidthChanged(float width);

        /**
         * All lines together need height pixels.
         */
        void onHeightChanged(float height);

        /**
         * A tap placed the caret before character index.
         */
        void onSelectionChanged(int index);
    }
}
