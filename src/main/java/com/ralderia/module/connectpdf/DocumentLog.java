/*
 * Holds one document-activity log record and turns it into a JSON string. The store location is
 * looked up in ServiceConfig under the same key that getTableName returns. Every string field left
 * null is written as an empty string, so a successful toJson always writes the same thirteen keys.
 */
package com.ralderia.module.connectpdf;

import org.json.JSONObject;

class DocumentLog extends RecordBase {
    String appId;
    String docId;
    String versionId;
    String userId;
    String startTime;
    String operatorType;
    String operator;
    /**
     * Written as a nested JSON object, or as an empty string when null.
     */
    JSONObject operands;
    String docName;
    String docPath;
    String docUri;
    String remark;
    /**
     * Unlike the string fields this has no null case; its int value, 0 unless set, is always
     * written.
     */
    int isCreview;
    String reviewSessionId;

    public String getLogStoreName() {
        // Resolves the store URL through the shared ServiceConfig instance instead of building it
        // here.
        return ServiceConfig.getInstance().getUrl("fcp_documents_log");
    }

    /**
     * Builds the JSON key by key. A JSONException from any put is printed and the method returns
     * null instead of partial JSON, so callers must handle a null result.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            if (appId != null) {
                // The JSON keys do not match the field names (appId becomes cAppID, docUri becomes
                // docURI), so renaming a field leaves the output unchanged but changing a key
                // string changes it.
                json.put("cAppID", appId);
            } else {
                json.put("cAppID", "");
            }
            if (docId != null) {
                json.put("cDocID", docId);
            } else {
                json.put("cDocID", "");
            }
            if (versionId != null) {
                json.put("cVersionID", versionId);
            } else {
                json.put("cVersionID", "");
            }
            if (userId != null) {
                json.put("cUserID", userId);
            } else {
                json.put("cUserID", "");
            }
            if (startTime != null) {
                json.put("startTime", startTime);
            } else {
                json.put("startTime", "");
            }
            if (operatorType != null) {
                json.put("operatorType", operatorType);
            } else {
                json.put("operatorType", "");
            }
            if (operator != null) {
                json.put("operator", operator);
            } else {
                json.put("operator", "");
            }
            if (operands != null) {
                json.put("operands", operands);
            } else {
                json.put("operands", "");
            }
            if (docName != null) {
                json.put("docName", docName);
            } else {
                json.put("docName", "");
            }
            if (docPath != null) {
                json.put("docPath", docPath);
            } else {
                json.put("docPath", "");
            }
            if (docUri != null) {
                json.put("docURI", docUri);
            } else {
                json.put("docURI", "");
            }

            json.put("isCreview", isCreview);

            if (reviewSessionId != null) {
                json.put("reviewSessionID", reviewSessionId);
            } else {
                json.put("reviewSessionID", "");
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTableName() {
        return "fcp_documents_log";
    }

}
