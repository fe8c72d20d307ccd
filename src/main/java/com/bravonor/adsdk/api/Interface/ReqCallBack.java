package com.bravonor.adsdk.api.Interface;

/**
 * Answer of one ad server request. requestId tells the requests apart: 1 switch, 0 ad data,
 * 2 event report, 3 exception report.
 */
public interface ReqCallBack {
    void onReqSuccess(int requestId, Object result);

    void onReqFailed(int requestId, String msg);
}
