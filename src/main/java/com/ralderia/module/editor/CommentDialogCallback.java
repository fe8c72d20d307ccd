/*
 * Handles the buttons of a CommentDialog for the editor. Only cancel acts: it closes the dialog,
 * then saves and leaves the editor. Confirm and upgrade do nothing.
 */
package com.ralderia.module.editor;

import com.calrilin.tools.dialog.CommentDialog;

class CommentDialogCallback implements CommentDialog.OnActionListener {
   final EditModule editor;
   final CommentDialog dialog;

   CommentDialogCallback(EditModule editor, CommentDialog dialog) {
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   public void onCancel() {
      this.dialog.dismiss();
      this.editor.saveAndExit();
   }

   @Override
   public void onConfirm() {
   }

   @Override
   public void onUpgrade() {
   }
}
