package com.fx.reader.accountmodule.entity;

import java.io.Serializable;

/** Token the membership page is opened with. */
public class VipTokenEntity implements Serializable {
    public String token;
}
