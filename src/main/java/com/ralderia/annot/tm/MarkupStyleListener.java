package com.ralderia.annot.tm;

import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.function.IntConsumer;

/**
 * Style bar listener for a selected text markup: property 1 (or 128, a custom color) sets the
 * color, property 2 the opacity, which the bar gives in percent.
 */
public class MarkupStyleListener implements PropertyBarActions.PropertyListener {
    private final IntConsumer colorSetter;
    private final IntConsumer opacitySetter;

    public MarkupStyleListener(IntConsumer colorSetter, IntConsumer opacitySetter) {
        this.colorSetter = colorSetter;
        this.opacitySetter = opacitySetter;
    }

    @Override
    public void onIntChanged(long property, int value) {
        if (property == 1 || property == 128) {
            colorSetter.accept(value);
        } else if (property == 2) {
            opacitySetter.accept(Math.round(value * 255 / 100.0f));
        }
    }

    /**
     * The markup style has no float values.
     */
    @Override
    public void onFloatChanged(long property, float value) {
    }

    /**
     * The markup style has no string values.
     */
    @Override
    public void onStringChanged(long property, String value) {
    }
}
