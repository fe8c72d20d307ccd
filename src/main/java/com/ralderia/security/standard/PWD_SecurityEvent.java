/*
 * Document-model event that carries only the support object and is always flagged as a security
 * change.
 */
package com.ralderia.security.standard;

import com.ralderia.doc.model.DM_Event;

class PWD_SecurityEvent extends DM_Event
{
    final PWD_StandardSupport support;

    @Override
    public boolean isModifySecurity()
    {
        return true;
    }

    PWD_SecurityEvent(PWD_StandardSupport support)
    {
        super();
        this.support = support;
    }
}
