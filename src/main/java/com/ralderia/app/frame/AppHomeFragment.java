package com.ralderia.app.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.HomeController;
import com.ralderia.home.imp.DrawerHomeView;

/**
 * Shows the home screen in the main activity: the home controller is created with the fragment
 * and its view is the fragment's view.
 */
public class AppHomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeController home = AppContext.getInstance().getHomeController();
        home.onCreate(getActivity(), savedInstanceState);
        // the drawer holds the home content and the navigation panel (DrawerHomeView.getDrawerView)
        View root = home.getView() instanceof DrawerHomeView ? DrawerHomeView.getDrawerView() : home.getView().getRootView();
        StringUtil2.removeFromParent(root);
        // the drawer must be measured exactly: it fills the fragment's container
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the home frame is shown (not hidden under the reader of a VIEW intent): the agreement page or the splash may come
        if (!isHidden()) {
            AppContext.getInstance().getEventManager().notifyFrameShown();
        }
        return root;
    }
}
