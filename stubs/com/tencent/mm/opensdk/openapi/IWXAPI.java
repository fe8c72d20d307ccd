// Stand-in for the WeChat open SDK: the API object. WeChat is never installed here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The API level of the installed WeChat, 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
