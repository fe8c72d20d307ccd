package com.fx.reader.accountmodule.entity;

import java.io.Serializable;

/** An order the pay server created for a Xiaomi store purchase. */
public class XiaoMiOrderEntiry implements Serializable {
    public String orderId;
    public String productId;
    public String orderSum;
}
