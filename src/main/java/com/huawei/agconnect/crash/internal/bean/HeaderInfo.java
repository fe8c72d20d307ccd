/*
 * Holds per-request header values: a fresh request ID plus app and product IDs obtained from a_2
 * lookups on the context. Builder gathers these at construction, and build() passes them to the
 * package-private constructor. servicetag keeps its fixed default in both constructors.
 */
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

import com.huawei.agconnect.b.a_2;

import java.util.UUID;

public class HeaderInfo {

    public static class Builder {

        String appid;

        String productid;

        String requestid;

        public Builder(Context context) {
            a_2 agccrRroutingConfigHelper = a_2.a(context);
            appid = agccrRroutingConfigHelper.a("client/app_id");
            productid = agccrRroutingConfigHelper.a("client/product_id");

            // A random UUID with its hyphens removed, so each Builder yields a new 32-character
            // hex ID.
            requestid = UUID.randomUUID().toString().replaceAll("-", "");
        }

        public HeaderInfo build() {
            return new HeaderInfo(requestid, appid, productid);
        }
    }

    private String requestid;

    private String appid;

    private String productid;

    private String servicetag = "_openness_config_tag";

    HeaderInfo(String requestid, String appid, String productid) {
        this.requestid = requestid;
        this.appid = appid;
        this.productid = productid;
    }

    /**
     * Leaves every field except servicetag null.
     */
    public HeaderInfo() {
    }

    public String getRequestid() {
        return requestid;
    }
}
