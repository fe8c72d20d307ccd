// Stand-in for the WeChat open SDK: a request to WeChat. WeChat is never installed here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
