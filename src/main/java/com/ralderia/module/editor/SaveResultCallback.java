/*
 * Finishes a merge started by SaveRunnable. On the success path, onDismiss, it announces the save,
 * adds the file to history and clears temporary files. It then closes the editor, opens the merged
 * file through MultipleTabView, queues the editor's paths as pending, refreshes the local home
 * page and adds the file to the library. On the failure path, onComplete, it announces failure,
 * clears temporary files and hides progress.
 */
package com.ralderia.module.editor;

import android.widget.Toast;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.module.browser.CreatePdfPanel;
import com.ralderia.read.func.tabs.MultipleTabFunc;
import com.lantelix.commonlibrary.log.Logger;

class SaveResultCallback implements CreatePdfPanel.ConvertCallback {
   /**
    * Five outer steps lead back to the editor: SaveRunnable, DocumentEventCallback,
    * FileSelectCallback, FlattenResultCallback, then MergePromptListener. Three steps reach the
    * FileSelectCallback that holds targetDir, the flattened path and the tags.
    */
   final SaveRunnable outer;
   /**
    * Bare name of the merged file, joined to targetDir in every path built here.
    */
   final String fileName;
   final CreatePdfPanel task;

   SaveResultCallback(SaveRunnable outer, String fileName, CreatePdfPanel task) {
      this.outer = outer;
      this.fileName = fileName;
      this.task = task;
   }

   @Override
   public void onDismiss() {
      Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
      AppContext.getInstance().getHistoryManager().add(this.outer.outer.outer.targetDir + "/" + this.fileName);
      this.outer.outer.outer.outer.outer.editor.deleteTempFiles();
      this.outer.outer.outer.outer.outer.editor.saveAndExit();
      ((MultipleTabFunc) AppContext.getInstance().getModuleByName("MultipleTabView")).openFile(true, this.outer.outer.outer.targetDir + "/" + this.fileName, this.outer.outer.outer.dir, false);
      this.outer.outer.outer.outer.outer.editor.paths.add(this.outer.outer.outer.outer.outer.editor.tempFilePath);
      AppContext.getInstance().getReaderContext().setPendingPaths(this.outer.outer.outer.outer.outer.editor.paths);
      this.task.hideProgress();
      Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "该文件将被保存在'" + this.outer.outer.outer.targetDir + "'路径下", Toast.LENGTH_LONG).show();
      LocalHomePage module = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
      module.refreshAfterAdClose();
      LibraryModule module2 = (LibraryModule) AppContext.getInstance().getModuleByName("library");
      // The library page is optional; when it is not registered, the saved file gets no tags.
      if (module2 != null) {
         Logger.debug("newTags" + this.outer.outer.outer.tags);
         module2.addFile(this.outer.outer.outer.tagIds, this.outer.outer.outer.targetDir + "/" + this.fileName, this.outer.outer.outer.tags);
      }

   }

   @Override
   public void onComplete() {
      Toast.makeText(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
      this.outer.outer.outer.outer.outer.editor.deleteTempFiles();
      this.task.hideProgress();
   }
}
