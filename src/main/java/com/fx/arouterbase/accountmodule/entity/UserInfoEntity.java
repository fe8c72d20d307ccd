package com.fx.arouterbase.accountmodule.entity;

import java.io.Serializable;

/**
 * The account server's user record: id, nick name and avatar address.
 */
public class UserInfoEntity implements Serializable {
    public String userId;
    public String nickname;
    /** avatar image address */
    public String figure1;
    public String phone;
    public String email;
}
