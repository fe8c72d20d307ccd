package com.ralderia.view.customtoolbar;

/**
 * The dynamic stamps, which carry the date (types 17 to 21).
 */
class DynamicStampAdapter extends StandardStampAdapter {

    DynamicStampAdapter(CustomToolbarController owner) {
        super(owner, 17, 5);
    }
}
