// Stand-in for the Kuaishou ad SDK (kwad): loads nothing and reports no fill to the listener.
package com.kwad.sdk.api;

public class SdkConfig {
    private final String appId;
    private final String appName;

    SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        String appId;
        String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
