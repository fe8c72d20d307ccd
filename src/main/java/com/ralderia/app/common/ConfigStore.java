package com.ralderia.app.common;

/**
 * A store of named settings that tells its listeners about each change.
 */
public interface ConfigStore {
    interface OnChangeListener {
        /** key is the setting's name, newEntry its new value (Boolean, Integer or String). */
        void onChange(Object key, Object newEntry);
    }

    void addSettingListener(OnChangeListener listener);

    void removeSettingListener(OnChangeListener listener);
}
