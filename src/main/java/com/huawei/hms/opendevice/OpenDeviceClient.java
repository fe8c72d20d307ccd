package com.huawei.hms.opendevice;

import com.huawei.a.a.g;
import com.huawei.hms.support.api.opendevice.OdidResult;

/**
 * Client for the device's open capabilities.
 */
public interface OpenDeviceClient {
    /**
     * Obtains the ODID.
     *
     * @return task yielding the ODID result
     */
    g<OdidResult> getOdid();
}
