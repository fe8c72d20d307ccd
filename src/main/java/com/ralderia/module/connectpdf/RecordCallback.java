/*
 * Single-method callback that hands over a UrlPair of file metadata once a record is ready.
 */
package com.ralderia.module.connectpdf;

interface RecordCallback {

    void onRecordReady(UrlPair fileMeta);
}
