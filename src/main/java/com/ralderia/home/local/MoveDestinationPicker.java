/*
 * Serves as the move target for the destination dialog. On confirm it shows a moving progress
 * dialog and hands the page's selected items, the chosen path and the handler to
 * FileOperations.mover.
 */
package com.ralderia.home.local;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.LoadingDialog;

class MoveDestinationPicker
  extends LocalHomePage.PasteTargetCallback
{
  final LocalToolbarClickListener parent;

  MoveDestinationPicker(LocalToolbarClickListener localToolbarClickListener)
  {
    // The owning page is passed as the enclosing instance of the inner PasteTargetCallback.
    localToolbarClickListener.owner.super();
    this.parent = localToolbarClickListener;
  }
  
  @Override
  public String getTitle()
  {
    return AppResource.getString("hm_move_to", R.string.hm_move_to);
  }
  
  @Override
  void performPaste(String path)
  {
    LoadingDialog.show(AppContext.getInstance().getHomeController().getView().getHostActivity(), AppResource.getString("fm_moving", R.string.fm_moving));
    FileOperations.mover.execute(this.parent.owner.handler, this.parent.owner.fileBrowser.getSelectedItems(), path);
  }
  
  @Override
  public void setPath(String path)
  {
    // Choosing the page's current folder, compared with case-sensitive equals, does not pass the
    // path to super.setPath; the page re-enters its current state instead.
    if (this.parent.owner.currentPath.equals(path)) {
      this.parent.owner.changeState(this.parent.owner.state);
      return;
    }
    super.setPath(path);
  }
  
  @Override
  public int getActionStringId()
  {
    return R.string.fm_move;
  }
}
