/*
 * Forwards a click on its tool item to the editor as edit action 5; which item was clicked is not
 * read.
 */
package com.ralderia.module.editor;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class Mode5ClickListener implements ToolItemClickListener {
   final EditModule editor;

   Mode5ClickListener(EditModule editor) {
      this.editor = editor;
   }

   @Override
   public void onItemClick(ToolItem item) {
      this.editor.onEditAction(5);
   }
}
