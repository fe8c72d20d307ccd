/*
 * Holds the fields of one connected-PDF document record and turns them into the JSON body and URL
 * for the fcp_documents_cpdf endpoint. ConnectPdfHelper.fillCpdfRecord sets most fields, and the
 * others stay null unless set elsewhere. toJson writes every key, putting an empty string for each
 * null field, so the body always has the full key set.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import java.util.Date;

import org.json.JSONObject;

class CpdfRecord extends RecordBase {

    String appId;
    String docId;
    String parentId;
    String userId;
    String createTime;
    String docName;
    String originalAuthor;
    String originalFilename;

    String locale;
    String versionId;

    String docPath;
    String docUri;
    String docSize;
    String docPageCount;

    /**
     * Adds the account's access token as a query parameter when it is non-empty; otherwise it
     * returns the bare endpoint URL.
     */
    public String getRequestUrl() {
        String url;

        if (!StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken())) {
            url = ServiceConfig.getInstance().getUrl("fcp_documents_cpdf") + "?access-token=" + AppFoxitAccount.getInstance().waitForAccessToken();
        } else {
            url = ServiceConfig.getInstance().getUrl("fcp_documents_cpdf");
        }

        return url;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();

            // Each null field below is sent as "" so its key is still present in the body.
            if(appId != null ){
                object.put("cAppID",appId);
            }else {
                object.put("cAppID","");
            }

            if(docId != null ){
                object.put("cDocID",docId);
            }else {
                object.put("cDocID","");
            }

            if(parentId != null ){
                object.put("parentID",parentId);
            }else {
                object.put("parentID","");
            }

            if(userId != null ){
                object.put("cUserID",userId);
            }else {
                object.put("cUserID","");
            }

            if(createTime != null ){
                object.put("createTime",createTime);
            }else {
                object.put("createTime","");
            }

            if(docName != null ){
                object.put("docName",docName);
            }else {
                object.put("docName","");
            }

            // There is no modifiedTime field here; it is stamped with the current date at
            // serialisation, so two calls can give different bodies.
            object.put("modifiedTime", StringUtil2.formatDate(new Date()));

            if(originalAuthor != null ){
                object.put("originalAuthor",originalAuthor);
            }else {
                object.put("originalAuthor","");
            }

            if(originalFilename != null ){
                object.put("originalFilename",originalFilename);
            }else {
                object.put("originalFilename","");
            }

            // connectedNotification is always sent empty.
            object.put("connectedNotification","");

            if(versionId != null ){
                object.put("cVersionID",versionId);
            }else {
                object.put("cVersionID","");
            }

            if(docPath != null ){
                object.put("docPath",docPath);
            }else {
                object.put("docPath","");
            }

            if(docUri != null ){
                object.put("docURI",docUri);
            }else {
                object.put("docURI","");
            }

            if(docSize != null ){
                object.put("docSize",docSize);
            }else {
                object.put("docSize","");
            }

            if(docPageCount != null ){
                object.put("docPageCount",docPageCount);
            }else {
                object.put("docPageCount","");
            }

            return object.toString();

        } catch (Exception e) {
            // A JSON error is only printed, and the method then returns null, so callers must
            // handle a null body.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same key that getRequestUrl passes to ServiceConfig.
     */
    public String getTableName() {
        return "fcp_documents_cpdf";
    }

}
