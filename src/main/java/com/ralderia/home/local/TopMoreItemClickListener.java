/*
 * Handles rows of the top-more menu, matched by row id, after dismissing the menu. It opens the
 * new folder dialog for the current path or the sort menu, switches the listing to state 1 or
 * state 0, or shows the library module as a page.
 */
package com.ralderia.home.local;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.HomePage;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class TopMoreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LocalHomePage owner;
  final PopupMenus.TopMoreMenu dialog;
  /**
   * The context the menu was opened with, reused to open the sort menu.
   */
  final Context context;

  TopMoreItemClickListener(LocalHomePage homepage, PopupMenus.TopMoreMenu topmoreDialog, Context menuContext)
  {
    this.owner = homepage;
    this.dialog = topmoreDialog;
    this.context = menuContext;
  }
  
  @Override
  public void onItemClick(AdapterView<?> listView, View view, int itemId, long id)
  {
    this.dialog.dismiss();
    if (id == R.id.hm_more_new_folder) {
      UmengAnalytics.getInstance().onEvent("New_Home_TopMore_Click_NewFolder");
      
      HM_LocalDialog.showNewFolderDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(), this.owner.handler, this.owner.currentPath);
    } else if (id == R.id.hm_more_sort) {
      UmengAnalytics.getInstance().onEvent("New_Home_TopMore_Click_Sort");
      
      this.owner.showSortMenu(this.context);
    } else if (id == R.id.hm_more_all_pdf) {
      UmengAnalytics.getInstance().onEvent("New_Home_TopMore_Click_AllPDFList");
      
      // The state changes first, and then the home view gets the browser's current items. In
      // ModeAwareFileFilter, state 1 drops folders while state 0 keeps them.
      this.owner.changeState(1);
      this.owner.homeView.setItems(this.owner.fileBrowser.getItems());
    } else if (id == R.id.hm_more_all_folder_pdf) {
      UmengAnalytics.getInstance().onEvent("New_Home_TopMore_Click_FolderandPDFList");
      
      this.owner.changeState(0);
      this.owner.homeView.setItems(this.owner.fileBrowser.getItems());
    } else if (id == R.id.hm_more_label) {
      UmengAnalytics.getInstance().onEvent("New_Home_TopMore_Click_Label");
      
      // The module registered as library must be a HomePage, or this cast throws
      // ClassCastException.
      AppContext.getInstance().getHomeController().showPage((HomePage)AppContext.getInstance().getModuleByName("library"));
    }
  }
}
