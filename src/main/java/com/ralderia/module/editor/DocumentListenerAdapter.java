/*
 * Listens for document events for EditModule and reacts to only one of them: any change to the
 * page set reopens the editor's insert menu. Every other event in the listener contract is
 * accepted and ignored, so registering this adapter does not affect opening, saving, closing or
 * reloading.
 */
package com.ralderia.module.editor;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

class DocumentListenerAdapter implements DocEventListener {
   final EditModule editor;

   DocumentListenerAdapter(EditModule editor) {
      this.editor = editor;
   }

   @Override
   public void onPagesChanged(DM_Document doc, int index, int count) {
      this.editor.showInsertMenu();
   }

   @Override
   public void onDocumentHandleChanged(DM_Document doc) {
   }

   @Override
   public void onDocumentHandlePagesChanged(DM_Document doc, int a, int b) {
   }

   @Override
   public void onDocumentOpened(DM_Document doc) {
   }

   @Override
   public void onPageChanged(DM_Document doc, int a) {
   }

   @Override
   public void onPagesMoved(DM_Document doc, int a, int b, int c) {
   }

   @Override
   public void onDocumentClosed(DM_Document doc) {
   }

   @Override
   public void onPageRemoved(DM_Document doc, int a) {
   }

   @Override
   public void onPagesRemoved(DM_Document doc, int a, int b) {
   }

   @Override
   public void onDocumentWillSave(DM_Document doc) {
   }

   @Override
   public void onDocumentSaved(DM_Document doc) {
   }

   @Override
   public void onDocumentModified(DM_Document doc) {
   }

   @Override
   public void onDocumentWillClose(DM_Document doc) {
   }

   @Override
   public void onDocumentReloaded(DM_Document doc) {
   }
}
