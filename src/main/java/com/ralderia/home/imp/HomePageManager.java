/*
 * Acts as the home screen controller, holding the registered pages, the page currently shown and
 * three listener lists, and relaying events from the home activity to them. One activity at a time
 * is attached to the DrawerHomeView: onCreate replaces any earlier one, and onDestroy ignores
 * activities no longer attached. showPage hides the old page, lays out the new page's toolbar and
 * content, and reports both to view listeners by list index. selectDefaultPage and goBack build on
 * it to choose between the recent and local pages. Key events pass through the drawer, listeners,
 * pages and event manager in fixed order until one consumes them.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.ViewEventListener;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.home.HomeView;
import com.ralderia.home.HomeController;
import com.ralderia.home.HomePage;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.read.imp.RD_ReadActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageManager implements HomeController {

    private DrawerHomeView homeView;
    /**
     * Pages are kept in registration order, and a page's position here is the index reported to
     * view event listeners; duplicates are not rejected.
     */
    private final List<HomePage> pages = new ArrayList();
    /**
     * These receive create, start, resume, pause, stop and destroy calls as well as key events;
     * duplicates are allowed, so a listener added twice is called twice.
     */
    private final List<AppLifecycleListener> lifecycleListeners = new ArrayList();
    /**
     * Filled through addDocEventListener, which rejects duplicates. These listeners get key,
     * configuration, leave-hint, interaction and activity result events, but no lifecycle calls.
     */
    private final List<AppLifecycleListener> touchListeners = new ArrayList();
    private final List<ViewEventListener> viewListeners = new ArrayList<ViewEventListener>();
    /**
     * Stays null until the first showPage call, and HM_DrawerLayout relies on that to trigger
     * ensureDefaultPage.
     */
    private HomePage currentPage;
    private Context context;

    public HomePageManager() {
        this.context = AppContext.getInstance().getApplicationContext();
        homeView = new DrawerHomeView();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Detaching first gives listeners and pages a destroy call for the old activity before
        // they see the new one.
        if( homeView.getActivity() != null ) {
            onDestroy(homeView.getActivity());
        }
        homeView.setActivity((FragmentActivity) activity);
        // Pages are told before lifecycle listeners, and onDestroy reverses this order.
        for (HomePage page: pages) {
            page.onActivityCreated();
        }
        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // A late destroy from an activity that has already been replaced must not detach the
        // current one.
        if (activity != homeView.getActivity())
            return;

        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onDestroy(activity);
        }

        for (HomePage page: pages) {
            page.onActivityDestroyed();
        }
        homeView.setActivity((FragmentActivity) null);
    }

    @Override
    public void onStart(Activity activity) {
        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onStart(activity);
        }
    }

    @Override
    public ViewGroup getContainer() {
        Activity activity = homeView.getHostActivity();
        // Returns null while no activity is attached, so callers must check before adding views.
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public void setContentVisible(boolean visible) {
        homeView.getRootView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void ensureDefaultPage() {
        if (getCurrentPage() == null) {
            selectDefaultPage();
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (AppLifecycleListener listener: lifecycleListeners) {
            listener.onStop(activity);
        }
    }

    @Override
    public HomeView getView() {
        return homeView;
    }

    @Override
    public void showPage(HomePage page) {
        HomePage old = currentPage;
        currentPage = page;
        // The old page is hidden and reported before the new one is set up. If page is the current
        // one, it is hidden and then shown again. indexOf gives -1 for a page that was never
        // added.
        if (old != null) {
            old.onHidden();
            for (ViewEventListener listener : viewListeners) {
                listener.onViewHidden(pages.indexOf(old));
            }
        }

        homeView.removeContent(page.getContentView());
        View contentView = page.getToolbarView();

        // Without a toolbar the page content moves up to the top edge
        if (contentView == null) {
            homeView.getContentView().setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeView.getMainContent().getLayoutParams();
            layoutParams.topMargin = 0;
            homeView.getMainContent().setLayoutParams(layoutParams);
        } else {
            homeView.getContentView().setVisibility(View.VISIBLE);
            homeView.addContent(contentView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeView.getMainContent().getLayoutParams();
            // getDimension returns pixels as a float and the int cast truncates, so for example
            // 48.75 px becomes a 48 px margin.
            layoutParams.topMargin = (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_toolbar_height_phone);
            homeView.getMainContent().setLayoutParams(layoutParams);
        }

        if (currentPage != null) {
            currentPage.onShown();
            for (ViewEventListener listener : viewListeners) {
                listener.onViewShown(pages.indexOf(currentPage));
            }
        }
    }

    @Override
    public HomePage getCurrentPage() {
        return currentPage;
    }

    // Shows the recent files page when there is history, else the local files page
    public void selectDefaultPage() {
        // With two or fewer registered pages nothing is selected, so currentPage can stay null.
        // With three pages and a null or empty history, the page tagged HM_LOCAL is shown; with at
        // least one history item, the page tagged HM_RECENT is shown. Only the first page with the
        // tag is used, and if no page has it the current page is unchanged.
        if (pages.size() > 2) {
            List<HistoryManager.HistoryItem> historyItems = AppContext.getInstance().getHistoryManager().getItems();
            if (historyItems == null || historyItems.size() <= 0) {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).getTag().equals("HM_LOCAL")) {
                        showPage(pages.get(i));
                        break;
                    }
                }
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).getTag().equals("HM_RECENT")) {
                        showPage(pages.get(i));
                        break;
                    }
                }
            }
        }
    }

    // Back from a page other than the default one shows the default page; back from the default
    // page closes the home screen.
    @Override
    public void goBack() {
        HomePage page = currentPage;
        selectDefaultPage();
        // selectDefaultPage leaves currentPage unchanged when the default page was already showing
        // or when it chose nothing, and either case finishes the activity. In the first case the
        // default page is still hidden and shown again before that.
        if (currentPage == page && homeView.getActivity() != null) {
            homeView.getActivity().finish();
        }
    }

    @Override
    public void openLocalPage(String folder) {
        if (pages.size() > 2) {
            // The loop has no break, so every page tagged HM_LOCAL is updated and shown, and the
            // cast requires each such page to be a LocalHomePage. An empty folder keeps the page's
            // current path.
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getTag().equals("HM_LOCAL")) {
                    if (!StringUtil2.isEmpty((CharSequence) folder)) {
                        ((LocalHomePage) pages.get(i)).setCurrentPath(folder);
                    }
                    showPage(pages.get(i));
                }
            }
        }
    }

    @Override
    public boolean openDocument(String filePath) {
        return openDocument(filePath, false);
    }

    @Override
    public boolean openDocument(String filePath, boolean forceReopen) {
        // Without an attached activity nothing is opened and false is returned; otherwise the
        // result is true whichever reader path is taken.
        if (homeView.getActivity() == null)
            return false;

        KeyboardUtil.hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        intent.putExtra("forceReopen", forceReopen);

        // When AppConfig.pdfViewerEnabled is set, the intent goes to the reader module; otherwise
        // RD_ReadActivity is started explicitly from the attached activity.
        if (AppConfig.pdfViewerEnabled) {
            AppContext.getInstance().getReaderModule().openDocument(intent);
        } else {
            intent.setClass(homeView.getActivity(), RD_ReadActivity.class);
            homeView.getActivity().startActivity(intent);
        }

        return true;
    }

    @Override
    public boolean addPage(HomePage page) {
        return pages.add(page);
    }

    @Override
    public boolean removePage(HomePage page) {
        // onRelease runs only when the page was actually in the list, and only its first
        // occurrence is removed.
        if (!pages.remove(page)) {
            return false;
        }
        page.onRelease();
        return true;
    }

    @Override
    public boolean addLifecycleListener(AppLifecycleListener listener) {
        return lifecycleListeners.add(listener);
    }

    @Override
    public boolean removeLifecycleListener(AppLifecycleListener listener) {
        return lifecycleListeners.remove(listener);
    }

    @Override
    public boolean addDocEventListener(AppLifecycleListener listener) {
        if (!touchListeners.contains(listener)) {
            return touchListeners.add(listener);
        }
        return false;
    }

    @Override
    public boolean removeDocEventListener(AppLifecycleListener listener) {
        return touchListeners.remove(listener);
    }

    @Override
    public boolean registerViewEventListener(ViewEventListener listener) {
        // The contains check short-circuits, so registering a listener twice returns false and
        // leaves a single entry.
        return !viewListeners.contains(listener) && viewListeners.add(listener);
    }

    @Override
    public boolean unregisterViewEventListener(ViewEventListener listener) {
        return viewListeners.remove(listener);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Otherwise the key goes to touch listeners, then
        // lifecycle listeners, then the pages in order (back only), and finally the event manager.
        // The first one that returns true stops the search. For example, back with the drawer
        // closed and no listener handling it reaches the pages until one's onBackPressed returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK && homeView.isOpen()) {
            homeView.closeDrawer();
            return true;
        }

        for (AppLifecycleListener listener: touchListeners) {
            if (listener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }
        // pages register their back key listeners in either list (help as a lifecycle listener)
        for (AppLifecycleListener listener: lifecycleListeners) {
            if (listener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).onBackPressed()) {
                    return true;
                }
            }
        }

        if (AppContext.getInstance().getEventManager().onKeyDown(activity, keyCode, event)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        // Key releases are never consumed here; false is always returned.
        return false;
    }

    @Override
    public void onPageTurn(boolean pageUpOrDown, int count) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Only touch listeners, the event manager and the pages hear about configuration changes,
        // and lifecycle listeners are not called. Each page gets onUpdate after the others have
        // been notified.
        for (AppLifecycleListener listener: touchListeners) {
            listener.onConfigurationChanged(activity, newConfig);
        }
        AppContext.getInstance().getEventManager().onConfigurationChanged(activity, newConfig);
        for (HomePage page: pages) {
            page.onUpdate();
        }
    }

    @Override
    public void onUserLeaveHint(Activity activity) {
        for (AppLifecycleListener listener: touchListeners) {
            listener.onUserLeaveHint(activity);
        }
        AppContext.getInstance().getEventManager().onUserLeaveHint(activity);
    }

    @Override
    public void onUserInteraction(Activity activity) {
        for (AppLifecycleListener listener: touchListeners) {
            listener.onUserInteraction(activity);
        }
        AppContext.getInstance().getEventManager().onUserInteraction(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AppLifecycleListener listener: touchListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
        AppContext.getInstance().getEventManager().onActivityResult(activity, requestCode, resultCode, data);
    }

}
