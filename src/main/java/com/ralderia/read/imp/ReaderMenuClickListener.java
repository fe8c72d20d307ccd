/*
 * Click handler that opens the main frame's more menu and does nothing else.
 */
package com.ralderia.read.imp;

import android.view.View;

class ReaderMenuClickListener implements View.OnClickListener {
        final ReadMainFrame owner;

        ReaderMenuClickListener(ReadMainFrame owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.showMoreMenu();
        }
    }
