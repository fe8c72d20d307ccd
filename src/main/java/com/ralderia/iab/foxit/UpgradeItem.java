package com.ralderia.iab.foxit;

/**
 * One feature row of the upgrade screen.
 */
class UpgradeItem {
    final String title;
    final String summary;
    final int iconRes;

    UpgradeItem(String title, String summary, int iconRes) {
        this.title = title;
        this.summary = summary;
        this.iconRes = iconRes;
    }
}
