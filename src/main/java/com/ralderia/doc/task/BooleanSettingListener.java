/*
 * Copies a boolean setting into DocView.nativeRender whenever the config store reports a change.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.ConfigStore;

class BooleanSettingListener implements ConfigStore.OnChangeListener
{
    final DocView docView;
    
    BooleanSettingListener(DocView docView)
    {
        this.docView = docView;
    }

    @Override
    public void onChange(Object key, Object newEntry)
    {
        // Unboxing throws if the new entry is null or is not a Boolean.
        docView.nativeRender = (Boolean) newEntry;
    }
}
