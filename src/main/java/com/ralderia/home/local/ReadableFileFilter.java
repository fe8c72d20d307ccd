/*
 * Applies the same rule in every page state: visible, readable folders always pass, and files pass
 * only if ModuleRegistry.isPdfOrPpdf accepts the name as it is.
 */
package com.ralderia.home.local;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

class ReadableFileFilter
  implements FileFilter
{
  final LocalHomePage owner;

  ReadableFileFilter(LocalHomePage homepage)
  {
    this.owner = homepage;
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
