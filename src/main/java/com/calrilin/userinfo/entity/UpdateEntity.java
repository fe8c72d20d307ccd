package com.calrilin.userinfo.entity;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

/**
 * A newer version of the app: where to download it, its MD5, what changed, and whether the
 * update is forced (AppConstants.UPDATE_FORCE) or optional (UPDATE_NORMAL).
 */
public class UpdateEntity extends BaseEntity {
    public String versionName;
    public int versionCode;
    public String downurl;
    public String md5Str;
    public String updateLog;
    public int isForceUpdate;
}
