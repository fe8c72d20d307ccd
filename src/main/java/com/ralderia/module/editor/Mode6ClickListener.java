/*
 * Forwards a click on its tool item to the editor as edit action 6; which item was clicked is not
 * read.
 */
package com.ralderia.module.editor;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class Mode6ClickListener implements ToolItemClickListener {
   final EditModule editor;

   Mode6ClickListener(EditModule editor) {
      this.editor = editor;
   }

   @Override
   public void onItemClick(ToolItem item) {
      this.editor.onEditAction(6);
   }
}
