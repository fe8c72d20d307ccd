/*
 * Filters listings by the page's state. Hidden or unreadable entries are rejected, folders pass
 * only in state 0 or 4, and files pass when ModuleRegistry.isPdfOrPpdf accepts their lower-cased
 * name.
 */
package com.ralderia.home.local;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

class ModeAwareFileFilter
  implements FileFilter
{
  final LocalHomePage owner;

  ModeAwareFileFilter(LocalHomePage homepage)
  {
    this.owner = homepage;
  }
  
  @Override
  public boolean accept(File file)
  {
    if ((file.isHidden()) || (!file.canRead())) {
      return false;
    }
    
    // State is read on every call, so one filter follows page state changes; in state 1, for
    // example, a folder is rejected.
    if (((this.owner.state == 0) || (this.owner.state == 4)) && (file.isDirectory()))
    {
      return true;
    }
    
    String name = file.getName().toLowerCase();
    if ((file.isFile()) && (ModuleRegistry.isPdfOrPpdf(name))) {
      return true;
    }
    
    return false;
  }
}
