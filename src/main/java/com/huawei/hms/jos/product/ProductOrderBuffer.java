/*
 * Wraps a DataHolder of product orders and exposes each row as a ProductOrderInfo view.
 */
package com.huawei.hms.jos.product;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

public class ProductOrderBuffer extends AbstractDataBuffer<ProductOrderInfo> {
    public ProductOrderBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public ProductOrderInfo get(int position) {
        // Builds a new ProductOrderInfoRef on every call; it reads row position of the shared
        // holder.
        return new ProductOrderInfoRef(mDataHolder, position);
    }
}
