/*
 * Declares the call that fetches missing product orders for a context.
 */
package com.huawei.hms.jos.product;

import android.content.Context;

import com.huawei.a.a.g;

public interface ProductClient {
    g<ProductOrderBuffer> getMissProductOrder(Context context);
}
