/*
 * Accepts every visible, readable folder and any file whose name, not lower-cased, passes
 * ModuleRegistry.isPdfOrPpdf; everything else is rejected.
 */
package com.ralderia.home.local;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

class PdfOrFolderFilter
implements FileFilter
{
final FileListListener owner;

PdfOrFolderFilter(FileListListener paramFileListListener) {
    this.owner = paramFileListListener;
}

  @Override
  public boolean accept(File file)
  {
    if ((file.isHidden()) || (!file.canRead())) {
      return false;
    }
    
    if (file.isDirectory()) {
      return true;
    }
    
    if ((file.isFile()) && (ModuleRegistry.isPdfOrPpdf(file.getName()))) {
      return true;
    }
    
    return false;
  }
}
