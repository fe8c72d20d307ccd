package com.fx.reader.accountmodule.entity;

import java.io.Serializable;

/** An order the pay server created for a vivo store purchase. */
public class VivoOrderEntiry implements Serializable {
    public String orderId;
    public String orderAmount;
    public String productName;
    public String productDesc;
    public String notifyUrl;
    public String accessKey;
}
