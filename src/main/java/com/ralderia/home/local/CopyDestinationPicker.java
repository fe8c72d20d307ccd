/*
 * Serves as the copy target for the destination dialog, supplying its title and the copy action
 * id. On confirm it shows a copying progress dialog and hands the page's selected items, the
 * chosen path and the page's handler to FileOperations.copier.
 */
package com.ralderia.home.local;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.LoadingDialog;

class CopyDestinationPicker
  extends LocalHomePage.PasteTargetCallback
{
  final LocalToolbarClickListener parent;

  CopyDestinationPicker(LocalToolbarClickListener localToolbarClickListener)
  {
    // PasteTargetCallback is an inner class of LocalHomePage, so the owning page is passed as its
    // enclosing instance.
    localToolbarClickListener.owner.super();
    this.parent = localToolbarClickListener;
  }
  
  @Override
  public String getTitle()
  {
    return AppResource.getString("hm_copy_to", R.string.hm_copy_to);
  }
  
  @Override
  void performPaste(String path)
  {
    LoadingDialog.show(AppContext.getInstance().getHomeController().getView().getHostActivity(), AppResource.getString("fm_copying", R.string.fm_copying));
    FileOperations.copier.execute(this.parent.owner.handler, this.parent.owner.fileBrowser.getSelectedItems(), path);
  }
  
  @Override
  public int getActionStringId()
  {
    return R.string.fx_string_copy;
  }
}
