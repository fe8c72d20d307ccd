package com.ralderia.module.editor;

import com.ralderia.view.toolbar.ToolItem;
import com.ralderia.view.toolbar.ToolItemClickListener;

/**
 * Toolbar handler that runs edit action 5, whichever item was clicked.
 */
class Mode5ClickListener implements ToolItemClickListener {
   final EditModule editor;

   Mode5ClickListener(EditModule editor) {
      this.editor = editor;
   }

   @Override
   public void onClick(ToolItem item) {
      this.editor.onEditAction(5);
   }
}
