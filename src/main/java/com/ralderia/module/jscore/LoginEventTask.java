/*
 * Runnable that passes one account DM_Event to the handler's handleJniEventSync with null extra
 * arguments; TokenChangeListener posts it after a token change.
 */
package com.ralderia.module.jscore;

import com.ralderia.doc.model.DM_Event;

class LoginEventTask implements Runnable {
    final TokenChangeListener owner;
    final DM_Event event;

    LoginEventTask(TokenChangeListener tokenChangeListener, DM_Event event) {
        this.owner = tokenChangeListener;
        this.event = event;
    }

    @Override
    public void run() {
        owner.handler.handleJniEventSync(event, null, null);
    }
}
