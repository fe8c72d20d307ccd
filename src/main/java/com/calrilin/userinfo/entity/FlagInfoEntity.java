/*
 * Network model adding one integer flag field to BaseEntity.
 */
package com.calrilin.userinfo.entity;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

public class FlagInfoEntity extends BaseEntity {

    public int flag;
}
