// Stand-in for the Kuaishou ad SDK (kwad): loads nothing and reports no fill to the listener.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private final int adNum;

    KsScene(Builder builder) {
        this.posId = builder.posId;
        this.adNum = builder.adNum;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        final long posId;
        int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int count) {
            this.adNum = count;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
