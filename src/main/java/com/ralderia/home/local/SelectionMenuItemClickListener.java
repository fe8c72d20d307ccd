/*
 * Handles rows of the selection menu, dismissing the menu first. Share sends the selected items'
 * paths to the share manager. Upload passes the selected FileItems to the cloud module's upload
 * target picker and then returns the page to its previous state.
 */
package com.ralderia.home.local;

import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class SelectionMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LocalHomePage owner;
  final PopupMenus.SelectionMenu dialog;

  SelectionMenuItemClickListener(LocalHomePage homepage, PopupMenus.SelectionMenu selectionMenu)
  {
    this.owner = homepage;
    this.dialog = selectionMenu;
  }
  
  @Override
  public void onItemClick(AdapterView<?> listView, View view, int itemId, long id)
  {
    this.dialog.dismiss();
    List<FileItem> fileItems;
    // Rows are matched by row id, not by position, against view resource ids, so the menu's
    // adapter must report those ids; any other row only dismisses the menu.
    if (id == R.id.hm_more_share) {
      fileItems = this.owner.fileBrowser.getSelectedItems();
      List<String> paths = new ArrayList<String>(fileItems.size());
      for (FileItem item : fileItems) {
        paths.add(item.path);
      }
      AppContext.getInstance().getShareManager().share(AppContext.getInstance().getHomeController().getView().getHostActivity(), paths);
    } else if (id == R.id.hm_more_upload) {
      fileItems = this.owner.fileBrowser.getSelectedItems();
      CloudModule cloudModule = (CloudModule)AppContext.getInstance().getModuleByName("cloud");
      cloudModule.selectUploadTarget(AppContext.getInstance().getHomeController().getView().getHostActivity(), fileItems, null);
      
      this.owner.changeState(this.owner.previousState);
    }
  }
}
