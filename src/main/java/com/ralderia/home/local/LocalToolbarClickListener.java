/*
 * One click handler for the local page's toolbar and edit controls, choosing its action by the
 * clicked view's id. Each branch acts on the owning LocalHomePage. It either switches the page
 * state, opens a menu, or starts a dialog or picker that works on the page's current path, handler
 * and file browser selection. Most branches first drop rapid repeat taps through
 * StringUtil2.isFastDoubleClick and log an analytics event. Drawer actions go through the home
 * controller's view.
 */
package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.view.CloudDocView;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.ArrayList;
import java.util.List;

class LocalToolbarClickListener
  implements View.OnClickListener
{
  final LocalHomePage owner;

  LocalToolbarClickListener(LocalHomePage localHomePage)
  {
    this.owner = localHomePage;
  }
  
  @Override
  public void onClick(View v)
  {
    // Nothing runs without a host activity, since most branches open dialogs or menus on it.
    if (AppContext.getInstance().getHomeController().getView().getHostActivity() == null) {
      return;
    }
    
    int id = v.getId();
    

    if (id == R.id.fb_local_item_navigate)
    {
      // Quick repeat taps return early here and in most branches below; the select-all, upload and
      // convert branches have no such check.
      if (StringUtil2.isFastDoubleClick()) {
        return;
      }
      
      StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_DOCUMENT_BUTTON");
      


      // Shows this page in the home controller, then closes the drawer over it.
      AppContext.getInstance().getHomeController().showPage(this.owner);
      

      AppContext.getInstance().getHomeController().getView().closeDrawer();
      
      return;
    }
    

    if (id == R.id.fb_local_item_toggle)
    {

      if (StringUtil2.isFastDoubleClick()) {
        return;
      }
      

      AppContext.getInstance().getHomeController().getView().openDrawer();
      

      return;
    }
    

    // Select-all toggles on every tap, with no repeat-tap check.
    if (id == R.id.hm_all_select_checkbox)
    {
      this.owner.fileBrowser.toggleSelectAll();
    }
    else
    {
      if (id == R.id.fb_local_item_edit)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_home_click_edit");
        

        // The edit control moves the page to state 4, in which ModeAwareFileFilter still lists
        // folders; edit finish returns to owner.previousState.
        this.owner.changeState(4);
      }
      else if (id == R.id.fb_local_item_edit_finish)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        this.owner.changeState(this.owner.previousState);
      }
      else if (id == R.id.fb_local_item_edit_sort)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        this.owner.showSortMenu(v.getContext());
      }
      else if (id == R.id.fb_local_item_search)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_home_click_search");
        
        // The search view is set up before the page enters state 3.
        this.owner.initSearchView();
        

        this.owner.changeState(3);
      }
      else if (id == R.id.fb_local_item_new_folder)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        // The new folder dialog works in the page's current path.
        HM_LocalDialog.showNewFolderDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(), this.owner.handler, this.owner.currentPath);
      }
      else if (id == R.id.fb_local_item_delete)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_home_edit_click_delete");
        
        // DeleteConfirmClickListener starts the delete only when the user confirms in this dialog.
        HM_LocalDialog.showDeleteConfirm(AppContext.getInstance().getHomeController().getView().getHostActivity(), new DeleteConfirmClickListener(this));
      }

      else if (id == R.id.fb_local_item_more)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_Home_Click_TopMore");
        
        this.owner.showTopMoreMenu(v.getContext());
      }
      else if (id == R.id.fb_local_item_rename)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_Home_Edit_Click_Rename");
        // Only the first selected item is renamed; a null first entry ends the click.
        List<FileItem> fileItems = this.owner.fileBrowser.getSelectedItems();
        FileItem fileItem = fileItems.get(0);
        if (fileItem == null) {
          return;
        }
        HM_LocalDialog.showRenameDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(), this.owner.handler, fileItem);
      }
      else if (id == R.id.fb_local_item_copy)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_home_edit_click_copy");
        
        // The copy and move pickers share one destination dialog and differ in title, action id
        // and the file operation they run.
        HM_LocalDialog.showTargetDialog(new CopyDestinationPicker(this));
      }
      else if (id == R.id.fb_local_item_move)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_Home_Edit_Click_Move");
        HM_LocalDialog.showTargetDialog(new MoveDestinationPicker(this));
      }
      else if (id == R.id.fb_local_item_share)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        UmengAnalytics.getInstance().onEvent("New_Home_Edit_Click_Share");
        
        // Paths keep the selection order and go to the app's share manager.
        List<FileItem> fileItems = this.owner.fileBrowser.getSelectedItems();
        List<String> paths = new ArrayList<String>(fileItems.size());
        for (FileItem item : fileItems) {
          paths.add(item.path);
        }
        AppContext.getInstance().getShareManager().share(AppContext.getInstance().getHomeController().getView().getHostActivity(), paths);
      }
      

      // A separate if chain, still checked after any branch of the first chain that did not
      // return.
      if (id == R.id.fb_local_item_bottommore)
      {
        if (StringUtil2.isFastDoubleClick()) {
          return;
        }
        
        this.owner.showBottomMoreMenu(v.getContext());

      }
      else if (id == R.id.fb_local_item_upload)
      {
        UmengAnalytics.getInstance().onEvent("New_Home_Edit_Click_UploadCloud");
        List<FileItem> fileItems = this.owner.fileBrowser.getSelectedItems();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < fileItems.size(); i++) {
          paths.add(fileItems.get(i).path);
        }
        // The cloud module is looked up by name and cast, then opened on the main activity with
        // the selected paths; afterwards the page returns to its previous state.
        CloudDocView cloudModule = (CloudDocView)AppContext.getInstance().getModuleByName("foxitCloud");
        cloudModule.showPage(AppContext.getInstance().getMainActivity(), paths, null);
        
        this.owner.changeState(this.owner.previousState);

      }
      else if (id == R.id.fb_local_item_convert)
      {
        UmengAnalytics.getInstance().onEvent("New_home_click_lowerrightfloatingbutton");
        
        // On each tap the settings flag is cleared, the convert menu is shown, then the preference
        // flag is cleared and the button icon is replaced.
        AppContext.getInstance().getSettings().putBoolean("foxit_bluebutton", "foxit_new_version", false);

        this.owner.showConvertMenu(v);

          PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2("isFirstButton", false);
          this.owner.convertButton.setImageResource(R.drawable._60000_convert_add_phone);

      }
    }
  }
}
