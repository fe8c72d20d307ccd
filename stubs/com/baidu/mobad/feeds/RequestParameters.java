// Stand-in for the Baidu ad SDK (native feeds): loads nothing and reports no fill to the listener.
package com.baidu.mobad.feeds;

public class RequestParameters {
    private final int downloadAppConfirmPolicy;

    RequestParameters(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public int getDownloadAppConfirmPolicy() {
        return downloadAppConfirmPolicy;
    }

    public static class Builder {
        int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
