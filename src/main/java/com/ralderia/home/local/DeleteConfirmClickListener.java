/*
 * Runs the delete once the user confirms: it shows a deleting progress dialog on the host
 * activity, then hands the page's handler and currently selected items to FileOperations.deleter.
 */
package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.LoadingDialog;

class DeleteConfirmClickListener
  implements View.OnClickListener
{
  final LocalToolbarClickListener parent;

  DeleteConfirmClickListener(LocalToolbarClickListener localToolbarClickListener)
  {
    this.parent = localToolbarClickListener;
  }
  
  @Override
  public void onClick(View v)
  {
    // The selection is read at click time, not when this listener was created.
    LoadingDialog.show(AppContext.getInstance().getHomeController().getView().getHostActivity(), AppResource.getString("fm_deleting", R.string.fm_deleting));
    FileOperations.deleter.execute(this.parent.owner.handler, this.parent.owner.fileBrowser.getSelectedItems());
  }
}
