/*
 * Click handler for the main frame that writes a debug log entry with empty tag and message.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.app.logger.AppLogger;

class LogClickListener implements View.OnClickListener {
        final ReadMainFrame owner;

        LogClickListener(ReadMainFrame owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            AppLogger.debug("", "");
        }
    }
