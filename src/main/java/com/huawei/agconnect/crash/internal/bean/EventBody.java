/*
 * Pairs an Event with its HeaderInfo as the unit that is converted to JSON and rebuilt from JSON.
 */
package com.huawei.agconnect.crash.internal.bean;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.c.a_2;
import com.huawei.agconnect.crash.internal.c.c;

import org.json.JSONException;

public class EventBody {

    private Event event;

    private HeaderInfo header;

    /**
     * Parses the string through a_2.a. Any JSON, access or instantiation error is logged and null
     * is returned, so callers must check for null.
     */
    public static EventBody creatByJson(String str) {
        EventBody eventBody = null;

        try {
            eventBody = a_2.a(str, EventBody.class);
        } catch (JSONException | IllegalAccessException | InstantiationException e) {
            Logger.e("EventBody", "creatByJson failed");
        }

        return eventBody;
    }

    public Event getEvent() {
        return event;
    }

    public HeaderInfo getHeader() {
        return header;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHeader(HeaderInfo header) {
        this.header = header;
    }

    /**
     * Serializes through c.a; on a JSONException it logs the error and returns an empty string
     * instead.
     */
    public String toJsonString() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            return c.a(this);
        } catch (JSONException e) {
            Logger.e("EventBody", "toJsonString JSONException");
        }
        return "";
    }
}
