/*
 * Runs when a file is picked in the dialog that FlattenResultCallback opens after a name clash. It
 * renames the flattened copy to the picked name inside its own folder and records that path as the
 * editor's temporary file. It then starts the merge into the target folder, with
 * DocumentEventCallback waiting for the outcome.
 */
package com.ralderia.module.editor;

import com.ralderia.module.createpdf.MergePdfPanel;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.lantelix.commonlibrary.log.Logger;

import java.io.File;
import java.util.List;

class FileSelectCallback implements FileSelectDialog.Callback {
   final FlattenResultCallback outer;
   /**
    * Full path of the flattened copy, not a folder.
    */
   final String dir;
   /**
    * Folder the merged PDF is written to.
    */
   final String targetDir;
   final List tags;
   final List tagIds;

   FileSelectCallback(FlattenResultCallback outer, String dir, String targetDir, List tags, List tagIds) {
      this.outer = outer;
      this.dir = dir;
      this.targetDir = targetDir;
      this.tags = tags;
      this.tagIds = tagIds;
   }

   @Override
   public void onFileSelected(String file) {
      // Example: dir "/sd/Docs/a.pdf" and file "/sd/Create pdf/a(1).pdf" give parentDir
      // "/sd/Docs/" and newFile "/sd/Docs/a(1).pdf".
      String parentDir = this.dir.substring(0, this.dir.lastIndexOf("/") + 1);
      String newFile = parentDir + file.substring(file.lastIndexOf("/") + 1);
      Logger.debug("newFile" + newFile);
      // the flattened copy takes the chosen name: the merge reads it as curDoc
      new File(this.dir).renameTo(new File(newFile));
      this.outer.outer.editor.tempFilePath = newFile;
      new MergePdfPanel(this.outer.filePath.substring(0, this.outer.filePath.lastIndexOf("/") + 1), this.targetDir, newFile, new DocumentEventCallback(this, file));
   }

   @Override
   public void onCancel() {
   }
}
