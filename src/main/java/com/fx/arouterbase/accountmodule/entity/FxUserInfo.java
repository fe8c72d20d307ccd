package com.fx.arouterbase.accountmodule.entity;

import java.io.Serializable;

/**
 * What the program keeps about the signed-in account: the user, the sign-in ticket and the
 * membership.
 */
public class FxUserInfo implements Serializable {
    public UserInfoEntity userInfoEntity;
    /** ticket-granting ticket of the single sign-on server */
    public String tgt;
    public boolean isVip;
    public VipInfoEntity vipInfoEntity;
    /** date the membership was last checked until, "yyyy-MM-dd HH:mm:ss" */
    public String indate;
}
