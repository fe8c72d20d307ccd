package com.ralderia.iab;

/**
 * The products that can be bought. The product id is the key the purchase state is stored under.
 */
public enum AppSku {
    FOXIT_SUBSCRIBE_MOBILE("foxit_subscribe_mobile"),
    FOXIT_SUBSCRIBE_PHANTOM("foxit_subscribe_phantom");

    private final String productId;

    AppSku(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
