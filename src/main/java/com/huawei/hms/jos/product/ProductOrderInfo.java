/*
 * One product order: trade id, product number, order id and signature, parcelable and freezable.
 */
package com.huawei.hms.jos.product;

import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;

public interface ProductOrderInfo extends Parcelable, Freezable<ProductOrderInfo> {
    String getTradeId();

    String getProductNo();

    String getOrderId();

    String getSign();
}
