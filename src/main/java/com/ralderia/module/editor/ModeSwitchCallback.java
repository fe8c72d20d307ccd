/*
 * Switches editing mode once a purchase check reports success. It first removes the edit tool,
 * resets to mode 0 and redraws the pages. It then selects the audio button for mode 5 or the video
 * button for mode 6, and finally resets the editor and its toolbar. A false result changes
 * nothing.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class ModeSwitchCallback implements IapCallback {
   final EditModule editor;
   final int mode;

   ModeSwitchCallback(EditModule editor, int mode) {
      this.editor = editor;
      this.mode = mode;
   }

   @Override
   public void onResult(boolean result) {
      if (result) {
         AppContext.getInstance().getReaderContext().setState(9);
         AppContext.getInstance().getReaderContext().getToolManager().removeTool(this.editor.editController);
         this.editor.setMode(0);
         AppContext.getInstance().getReaderContext().getDocView().refreshPages();
         // Any mode other than 5 or 6 leaves the editor in mode 0.
         if (this.mode == 5) {
            this.editor.addAudioButton.setSelected(true);
            this.editor.setMode(5);
         } else if (this.mode == 6) {
            this.editor.addVideoButton.setSelected(true);
            this.editor.setMode(6);
         }

         this.editor.editController.resetEditor();
         this.editor.editController.refreshToolBar();
      }

   }
}
