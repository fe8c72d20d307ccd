package com.fx.arouterbase.accountmodule.entity;

import java.io.Serializable;

/**
 * Membership of the signed-in user; times are "yyyy-MM-dd HH:mm:ss".
 */
public class VipInfoEntity implements Serializable {
    public String vip_type;
    public String start_time;
    public String expire_time;
}
