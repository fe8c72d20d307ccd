package com.ralderia.view.customtoolbar;

/**
 * The "sign here" stamps (types 12 to 16).
 */
class SignStampAdapter extends StandardStampAdapter {

    SignStampAdapter(CustomToolbarController owner) {
        super(owner, 12, 5);
    }
}
