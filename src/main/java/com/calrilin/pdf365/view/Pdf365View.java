/*
 * Screen operations implemented by Pdf365Activity: loading the service URL, recording a file name,
 * and retrying.
 */
package com.calrilin.pdf365.view;

import com.lantelix.commonlibrary.base.view.BaseView;

public interface Pdf365View extends BaseView {
    void loadServiceUrl(String url);
    void setFileName(String fileName);
    void retryConvert();
}
