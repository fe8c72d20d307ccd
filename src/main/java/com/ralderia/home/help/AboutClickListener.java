/*
 * Forwards a tap on the view it is attached to to its owner's showAbout, which replaces the help
 * list with the about page.
 */
package com.ralderia.home.help;

import android.view.View;

class AboutClickListener implements View.OnClickListener  {
    final HelpModule owner;

    AboutClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showAbout();
    }


}
