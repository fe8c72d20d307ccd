/*
 * Builds the home screen's drawer, in which a right pane holds the main content and a controller
 * owns a navigation container that starts with a bottom toolbar. getDrawerView inflates one shared
 * DrawerLayout on first use. It moves the right pane's root into the layout's content area and the
 * controller's container into its drawer panel, then attaches a DrawerStateListener. The layout,
 * the drawer panel and the callback live in static fields, so all instances share them, and the
 * listener reads the callback from here.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.HomeView;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BottomBar;

public class DrawerHomeView implements HomeView
{

    /**
     * Created on the first getDrawerView call and reused afterwards; null until then.
     */
    static DrawerLayout drawerLayout;
    static RelativeLayout drawerNav;

    private Context context;
    private FragmentActivity activity;
    private HomeDrawerController presenter;
    private HomeRightPane content;
    private ITB_BaseBar toolbar;
    /**
     * Read by DrawerStateListener on each open and close; setCallback on any instance replaces it
     * for all of them.
     */
    static Callback listener;

    public DrawerHomeView()
    {
        context = AppContext.getInstance().getApplicationContext();
        init();
    }

    private void init()
    {
        content = new HomeRightPane();
        presenter = new HomeDrawerController(this);
        presenter.clearContainer();
        toolbar = new BottomBar(context);
        presenter.addContainerView(toolbar.getView());
    }

    void setActivity(FragmentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 获取Activity
     */
    @Override
    public FragmentActivity getHostActivity()
    {
        // Falls back to the app's main activity when setActivity has not supplied one.
        if (this.activity != null)
        {
            return this.activity;
        }
        return AppContext.getInstance().getMainActivity();
    }

    public FragmentActivity getActivity()
    {
        return this.activity;
    }

    public void addContent(View view)
    {
        content.setToolbarContent(view);
    }

    public View getContentView()
    {
        return content.getToolbarView();
    }

    @Override
    public RelativeLayout getRootView()
    {
        return content.getRootView();
    }

    @Override
    public ITB_BaseBar getToolbar()
    {
        return toolbar;
    }

    @Override
    public void openDrawer()
    {
        presenter.openDrawer();
    }

    @Override
    public void closeDrawer()
    {
        presenter.closeDrawer();
    }

    public boolean isOpen()
    {
        return presenter.isDrawerOpen();
    }

    @Override
    public void setDrawerEnabled(boolean enable)
    {
        // true unlocks the drawer through the controller and false locks it.
        if (enable)
        {
            presenter.unlockDrawer();
        }
        else
        {
            presenter.lockDrawer();
        }
    }

    public void removeContent(View view)
    {
        content.setMainContent(view);
    }

    @Override
    public View getMainContent()
    {
        return content.getContentView();
    }

    /**
     * Later calls return the cached layout without rebuilding, so the views of the home view found
     * on the first call stay attached.
     */
    public static ViewGroup getDrawerView()
    {
        if (drawerLayout == null)
        {
            Context  context= AppContext.getInstance().getApplicationContext();

            drawerLayout = (DrawerLayout) View.inflate(context, R.layout._30500_hf_activity_main, null);
            drawerLayout.setDrawerShadow(R.drawable._9_30500_hf_drawer_shadow, Gravity.START);
            drawerLayout.setFocusableInTouchMode(false);
            drawerLayout.setDrawerListener(new DrawerStateListener());
            drawerNav = (RelativeLayout) drawerLayout.findViewById(R.id.hm_drawer_nav); // 目录
            RelativeLayout container = (RelativeLayout) drawerLayout.findViewById(R.id.hm_drawer_container); // 内容

            // The home controller's view must be a DrawerHomeView, otherwise this cast throws
            // ClassCastException.
            DrawerHomeView home_view = (DrawerHomeView) AppContext.getInstance().getHomeController().getView();

            // Both views are detached from any current parent first, because Android's addView
            // rejects a child that already has a parent.
            StringUtil2.removeFromParent(home_view.content.getRootView());
            StringUtil2.removeFromParent(home_view.presenter.getContainer());
            // The right pane fills the content area and the controller's container fills the
            // drawer panel, each with MATCH_PARENT in both directions.
            container.addView(home_view.content.getRootView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            drawerNav.addView(home_view.presenter.getContainer(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        return drawerLayout;
    }

    @Override
    public void setCallback(Callback callback)
    {
        listener = callback;
    }

}
