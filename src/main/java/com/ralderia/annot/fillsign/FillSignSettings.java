/*
 * Holds the fill-and-sign sizes. The constructor reads font size, font spacing and check size from
 * the "fill_sign_property" preferences group, and each setter clamps its value and writes it back.
 * Padding, box sizes and line spacing stay fixed. getScaledFontSize and scaleToPage pass a
 * PDF-space value through the page view's size conversion and then DensityUtil.px2dp.
 */
package com.ralderia.annot.fillsign;

import android.graphics.PointF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.doc.PageView;

class FillSignSettings {
    final String prefsName = "fill_sign_property";
    final String fontSizeKey = "font_size";
    final String fontSpacingKey = "font_spacing";
    final String checkSizeKey = "check_size";

    float fontSize = 12;
    float fontSpacing = 0.5f;
    float padding = DensityUtil.dp2px(5);
    float checkSize = 16;
    PointF textBoxSize = new PointF(45, 15);
    PointF checkBoxSize = new PointF(45, 30);
    float lineSpacingScale = 1.1f;

    /**
     * Each field initializer above is the fallback passed to getFloat, so a key that was never
     * saved keeps its default; for example, fontSize stays 12.
     */
    FillSignSettings() {
        fontSize = AppContext.getInstance().getPreferences().getFloat(prefsName, fontSizeKey, fontSize);
        fontSpacing = AppContext.getInstance().getPreferences().getFloat(prefsName, fontSpacingKey, fontSpacing);
        checkSize = AppContext.getInstance().getPreferences().getFloat(prefsName, checkSizeKey, checkSize);
    }

    void setFontSize(float fontSize) {
        if (fontSize < 1)
            fontSize = 1;
        this.fontSize = fontSize;
        AppContext.getInstance().getPreferences().putFloat(prefsName, fontSizeKey, this.fontSize);
    }

    float getScaledFontSize(PageView pageView) {
        return DensityUtil.px2dp(pageView.convertPdfSizeToPageViewSize(fontSize));
    }

    public float scaleToPage(PageView pageView, float value) {
        return DensityUtil.px2dp(pageView.convertPdfSizeToPageViewSize(value));
    }

    /**
     * Values below 0.01, including negatives, become 0, and values above 100 become 100. For
     * example, 0.005 is saved as 0 and 150 is saved as 100.
     */
    void setFontSpacing(float fontSpacing) {
        if (fontSpacing < 0.01)
            fontSpacing = 0;
        if (fontSpacing > 100)
            fontSpacing = 100;
        this.fontSpacing = fontSpacing;
        AppContext.getInstance().getPreferences().putFloat(prefsName, fontSpacingKey, this.fontSpacing);
    }

    void setCheckSize(float checkSize) {
        if (checkSize < 1)
            checkSize = 1;
        this.checkSize = checkSize;
        AppContext.getInstance().getPreferences().putFloat(prefsName, checkSizeKey, this.checkSize);
    }
}
