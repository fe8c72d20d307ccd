/*
 * Network callback that shows storage use as the navigation bar's subtext. Each value at or above
 * 1 GiB is shown in gigabytes with two decimals; smaller values are rounded up to whole megabytes.
 * An error leaves the subtext unchanged.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.entity.CloudSizeBean;
import com.lantelix.commonlibrary.net.callback.NetCallback;

import java.text.DecimalFormat;

class StorageSizeLoadCallback extends NetCallback<CloudSizeBean> {
    final CloudDocView docView;

    StorageSizeLoadCallback(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onResponse(CloudSizeBean cloudSizeBean, int code, String msg) {

        long maxLong = cloudSizeBean.maxSize;
        long usedLong = cloudSizeBean.currentSize;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormat decimalFormat1 = new DecimalFormat("0");

        String usedStr = "";
        // The threshold is 1073741824 bytes. 5368709120 bytes gives "5.00G".
        if (usedLong >= 1024 * 1024 * 1024) {
            usedStr = decimalFormat.format(usedLong / (1024 * 1024 * 1024 + 0.0f)) + "G";
        } else {
            // Uses ceil, so 524288 bytes (0.5 MiB) shows as "1M".
            float num = usedLong / (1024 * 1024 + 0.0f);

            usedStr = decimalFormat1.format(Math.ceil(num)) + "M";
        }

        String totalStr = "";
        if (maxLong >= 1024 * 1024 * 1024) {
            totalStr = decimalFormat.format(maxLong / (1024 * 1024 * 1024 + 0.0f)) + "G";
        } else {
            float num = maxLong / (1024 * 1024 + 0.0f);

            totalStr = decimalFormat1.format(Math.ceil(num)) + "M";
        }


        // Example: used 524288 and max 5368709120 give "已使用 1M/5.00G".
        String size = "已使用 " + usedStr + "/" + totalStr;
        docView.navBar.setSubText(size);
    }


    @Override
    public void onError(int code, String msg) {

    }
}
