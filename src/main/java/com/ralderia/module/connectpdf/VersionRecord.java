/*
 * Holds one document version's fields and builds the JSON body and URL for the
 * fcp_documents_versions endpoint. ConnectPdfHelper.fillVersionRecord sets most fields. Unlike
 * CpdfRecord, modifiedTime is a stored field rather than stamped at serialisation, and there are
 * no originalFilename or connectedNotification keys. toJson writes "" for each null field, so
 * every key is always present.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONObject;

class VersionRecord extends RecordBase {

    String appId;
    String docId;
    String versionId;
    String parentId;
    String userId;
    String createTime;
    String docName;
    String modifiedTime;
    String originalAuthor;
    String docPath;
    String docUri;
    String docSize;
    String docPageCount;
    String locale;

    /**
     * Adds the access-token parameter only when the account returns a non-empty token; otherwise
     * the plain endpoint URL is used.
     */
    public String getRequestUrl() {
        String url;

        if (!StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken())) {
            url = ServiceConfig.getInstance().getUrl("fcp_documents_versions") + "?access-token=" + AppFoxitAccount.getInstance().waitForAccessToken();
        } else {
            url = ServiceConfig.getInstance().getUrl("fcp_documents_versions");
        }

        return url;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();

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

            if(versionId != null ){
                object.put("cVersionID",versionId);
            }else {
                object.put("cVersionID","");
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

            // Taken from the field as filled, so repeated calls on an unchanged record give the
            // same body.
            if(modifiedTime != null ){
                object.put("modifiedTime",modifiedTime);
            }else {
                object.put("modifiedTime","");
            }

            if(originalAuthor != null ){
                object.put("originalAuthor",originalAuthor);
            }else {
                object.put("originalAuthor","");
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
        }
        catch (Exception e)
        {
            // On a JSON error the stack trace is printed and null is returned, so callers must
            // handle a null body.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same key that getRequestUrl passes to ServiceConfig.
     */
    public String getTableName() {
        return "fcp_documents_versions";
    }

}
