/*
 * Holds one PDF file record as a plain bean: URL, name, a token string and a figure field, each
 * with an unchecked getter and setter, so any field stays null until it is set.
 */
package com.calrilin.bdds.entity;

import com.lantelix.commonlibrary.net.bean.base.BaseBean;

public class PdfFileInfo extends BaseBean {
    private String figure1;
    private String fileUrl;
    private String cmisToken;
    private String fileName;

    public String getFigure1() {
        return figure1;
    }

    public void setFigure1(String figure1) {
        this.figure1 = figure1;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCmisToken() {
        return cmisToken;
    }

    public void setCmisToken(String cmisToken) {
        this.cmisToken = cmisToken;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
