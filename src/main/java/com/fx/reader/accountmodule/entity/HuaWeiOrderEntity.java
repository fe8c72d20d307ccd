package com.fx.reader.accountmodule.entity;

import java.io.Serializable;

/**
 * An order the pay server created for a store purchase (Huawei, OPPO, Meizu and the default).
 */
public class HuaWeiOrderEntity implements Serializable {
    public String orderId;
    public String orderSum;
    public String productId;
    public String productName;
    public String productDesc;
    public String callbackUrl;
}
