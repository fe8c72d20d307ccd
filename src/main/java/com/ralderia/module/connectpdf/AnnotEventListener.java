/*
 * Turns annotation add, modify and delete events into "Comment" document-log records and reports
 * them through the tool's connector. Each of the three handlers runs the same gate: a connector
 * must exist, event parameter 1001 must not be an explicit false, and both the connected-PDF
 * document id and version id on the tool must be set, which DocOpenEventListener fills in when a
 * document opens. Each handler then fills the common request fields, builds a JSON operand object
 * with the annotation code, an ActionType, the page index and the bounding box, and reports it.
 * The handlers differ only in ActionType ("1" added, "2" modified, "3" deleted) and in the added
 * handler skipping widgets.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventAdapter;
import com.ralderia.app.event.EventParamUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import org.json.JSONArray;
import org.json.JSONObject;

class AnnotEventListener extends AnnotEventAdapter {
    final ConnectPdfTool tool;

    AnnotEventListener(ConnectPdfTool tool) {
        this.tool = tool;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams extra) {
        if (this.tool.connector != null) {
            // A missing parameter counts as true, so only an explicit Boolean.FALSE suppresses the
            // log entry.
            Boolean flag = (Boolean) EventParamUtil.getParam(extra, 1001);
            if (flag == null || flag.booleanValue()) {
                // Until a document open event has supplied both ids, annotation changes are not
                // reported at all.
                if (this.tool.cpdfDocId != null && this.tool.cpdfVersionId != null) {
                    DocumentLog docLog = new DocumentLog();
                    // fillRequest takes the current document from the reader's doc view, not from
                    // the page passed in, to set the shared request fields.
                    this.tool.fillRequest(docLog, this.tool.reader.getDocView().getDocument());
                    docLog.operatorType = "Comment";
                    docLog.operator = "Comment";
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Type", this.tool.getAnnotCode(annot));
                        // Added widget annotations are not logged
                        if ("Widget2".equals(this.tool.getAnnotCode(annot))) {
                            return;
                        }
                        json.put("ActionType", "1");
                        // The page index is stored as a string, so page 0 becomes "0".
                        json.put("PageIndex", "" + annot.getPage().getPageIndex());
                        // The box is written as left, bottom, right, top, and the whole array is
                        // then stored as its string form rather than as a nested JSON array.
                        JSONArray rect = new JSONArray();
                        rect.put(annot.getBBox().left);
                        rect.put(annot.getBBox().bottom);
                        rect.put(annot.getBBox().right);
                        rect.put(annot.getBBox().top);
                        json.put("Rect", rect.toString());
                    } catch (Exception e) {
                        // A failure while building the operands drops this event's report instead
                        // of sending partial data.
                        e.printStackTrace();
                        return;
                    }
                    docLog.operands = json;
                    this.tool.connector.report(docLog.getTableName(), docLog.getLogStoreName(), docLog.toJson());
                }
            }
        }
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams extra) {
        if (this.tool.connector != null) {
            Boolean flag = (Boolean) EventParamUtil.getParam(extra, 1001);
            if (flag == null || flag.booleanValue()) {
                if (this.tool.cpdfDocId != null && this.tool.cpdfVersionId != null) {
                    DocumentLog docLog = new DocumentLog();
                    this.tool.fillRequest(docLog, this.tool.reader.getDocView().getDocument());
                    docLog.operatorType = "Comment";
                    docLog.operator = "Comment";
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Type", this.tool.getAnnotCode(annot));
                        // Same record as for an added annotation but with ActionType "2"; unlike
                        // the added handler, widgets are not skipped here.
                        json.put("ActionType", "2");
                        json.put("PageIndex", "" + annot.getPage().getPageIndex());
                        JSONArray rect = new JSONArray();
                        rect.put(annot.getBBox().left);
                        rect.put(annot.getBBox().bottom);
                        rect.put(annot.getBBox().right);
                        rect.put(annot.getBBox().top);
                        json.put("Rect", rect.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    docLog.operands = json;
                    this.tool.connector.report(docLog.getTableName(), docLog.getLogStoreName(), docLog.toJson());
                }
            }
        }
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams extra) {
        if (this.tool.connector != null) {
            Boolean flag = (Boolean) EventParamUtil.getParam(extra, 1001);
            if (flag == null || flag.booleanValue()) {
                if (this.tool.cpdfDocId != null && this.tool.cpdfVersionId != null) {
                    DocumentLog docLog = new DocumentLog();
                    this.tool.fillRequest(docLog, this.tool.reader.getDocView().getDocument());
                    docLog.operatorType = "Comment";
                    docLog.operator = "Comment";
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Type", this.tool.getAnnotCode(annot));
                        // ActionType "3"; like the modified handler, this one has no widget check,
                        // so every deleted annotation that passes the gate is reported.
                        json.put("ActionType", "3");
                        json.put("PageIndex", "" + annot.getPage().getPageIndex());
                        JSONArray rect = new JSONArray();
                        rect.put(annot.getBBox().left);
                        rect.put(annot.getBBox().bottom);
                        rect.put(annot.getBBox().right);
                        rect.put(annot.getBBox().top);
                        json.put("Rect", rect.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    docLog.operands = json;
                    this.tool.connector.report(docLog.getTableName(), docLog.getLogStoreName(), docLog.toJson());
                }
            }
        }
    }
}
