/*
 * Reads a product order's fields by column name from one row of a DataHolder and can write them to
 * a Parcel.
 */
package com.huawei.hms.jos.product;

import android.os.Parcel;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

public class ProductOrderInfoRef extends DataBufferRef implements ProductOrderInfo {
    ProductOrderInfoRef(DataHolder holder, int position) {
        super(holder, position);
    }

    @Override
    public String getTradeId() {
        return getString("trade_id");
    }

    @Override
    public String getProductNo() {
        return getString("product_no");
    }

    @Override
    public String getOrderId() {
        return getString("order_id");
    }

    @Override
    public String getSign() {
        return getString("sign");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in a fixed order: trade id, product number, order id, sign. Anything reading the
        // parcel must use the same order.
        dest.writeString(getTradeId());
        dest.writeString(getProductNo());
        dest.writeString(getOrderId());
        dest.writeString(getSign());
    }

    @Override
    public ProductOrderInfo freeze() {
        // Returns this object, not a copy, so the frozen value still reads from the holder.
        return this;
    }
}
