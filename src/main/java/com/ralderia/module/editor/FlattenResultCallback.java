/*
 * Takes the flattened copy of the open document and picks the merge target, a "Create pdf" folder.
 * When a file with the copy's name already exists there, a file-select dialog opens and
 * FileSelectCallback carries on. Otherwise MergePdfPanel merges at once with SaveDocumentListener.
 * Both paths receive the tag ids and names.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.module.createpdf.MergePdfPanel;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.lantelix.commonlibrary.log.Logger;

import java.io.File;
import java.util.List;

class FlattenResultCallback implements FLT_Module.FlattenCallback {
   final MergePromptListener outer;
   final String filePath;

   FlattenResultCallback(MergePromptListener outer, String filePath) {
      this.outer = outer;
      this.filePath = filePath;
   }

   @Override
   public void onResult(List<String> tagIds, List<String> tagNames, String newFile) {
      String parentDir = newFile.substring(0, newFile.lastIndexOf("/") + 1);
      // Example: newFile "/sd/Docs/a.pdf" gives parentDir "/sd/Docs/", which lacks "Create pdf",
      // so the target is the storage root plus "/Create pdf". A parent folder that already
      // contains it uses FileUtils.getCreatePdfDir() instead.
      String targetDir = parentDir.contains("Create pdf") ? FileUtils.getCreatePdfDir() : AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf";
      this.outer.editor.tempFilePath = newFile;
      File file = new File(targetDir + "/" + newFile.substring(newFile.lastIndexOf("/") + 1));
      Logger.debug("fiew" + file.getPath());
      if (file.exists()) {
         FileSelectDialog fileSelectPanel = new FileSelectDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), targetDir, FileUtils.getFileName(this.outer.editor.tempFilePath), true, new FileSelectCallback(this, newFile, targetDir, tagNames, tagIds));
         fileSelectPanel.show(file.getPath(), targetDir);
      } else {
         new MergePdfPanel(this.filePath.substring(0, this.filePath.lastIndexOf("/") + 1), targetDir, newFile, new SaveDocumentListener(this, newFile, targetDir, tagNames, tagIds));
      }

   }
}
