package com.ralderia.app.event;

import com.ralderia.app.common.AppParams;

/**
 * Reads the values an event carries when the event may carry none.
 */
public class EventParamUtil {
    /** The value at index, null when params is null or holds none there. */
    public static Object getParam(AppParams params, int index) {
        return params == null ? null : params.getValue(index);
    }
}
