/*
 * Runs the reader's page-jump overlay: a layout with previous and next buttons pinned bottom
 * right, plus a PageNavigationBar created for each open document. loadModule builds the views and
 * registers listeners that share this module's package-level fields (hidden, layout, buttons,
 * pageJumpController) and call back into updateVisibility or the bar. unloadModule unregisters
 * them and stops the background timer. DelayedHideTask runs on the app's thread manager and posts
 * messages to MainHandler, which handles them on the looper of the thread that created it.
 */
package com.ralderia.read.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleCallback;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.ViewSizeListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.DocView;
import com.ralderia.doc.DocView;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;

public class PageNumberJumpModule implements AppModule {
    private Context context;
    /**
     * Built in loadModule with the no-argument Handler constructor, so it is bound to that
     * thread's looper. DelayedHideTask posts to it from its own thread.
     */
    private MainHandler handler;
    private DelayedHideTask hideTask;

    AppContext app;
    ReaderContext readContext;
    /**
     * Created on document open and reset to null on close by DocumentLifecycleListener; code that
     * can run outside that window must check it.
     */
    PageNavigationBar pageJumpController;
    RelativeLayout layout;
    /**
     * Set by the back key and by document changes. updateVisibility reads it and may set it, but
     * never clears it.
     */
    boolean hidden = true;

    /**
     * The listeners are built with this module at construction but are only hooked up in
     * loadModule.
     */
    private DocView.PageEventListener documentListener = new PageStateListener(this);
    private DocView.DocumentListener documentLifecycleListener = new DocumentLifecycleListener(this);
    DocView.PageEventListener pageIndexListener = new PageIndexListener(this);
    DocumentChangeListener readListener = new ReadPageListener(this);
    AppLifecycleCallback activityLifecycleListener = new ActivityLifecycleLogger(this);
    com.ralderia.app.event.AppLifecycleListener activityEventListener = new ActivityEventListener(this);
    DocEventListener lifecycleListener = new DocumentViewListener(this);
    ViewSizeListener keyListener = new ScrollListener(this);
    /**
     * Unlike the other listeners, this one is created in loadModule, just before it is registered.
     */
    private PageChangeDocListener pageChangeListener;

    ImageView previousButton;
    ImageView nextButton;

    /**
     * initViews runs before any listener is registered, because those listeners read layout and
     * the two buttons. hideTask.run returns only once unloadModule stops it, so whatever runs it
     * from the task queue stays busy until then.
     */
    @Override
    public boolean loadModule() {
        this.app = AppContext.getInstance();
        this.readContext = this.app.getReaderContext();
        this.context = this.app.getApplicationContext();
        this.handler = new MainHandler();
        this.hideTask = new DelayedHideTask();
        initViews();
        this.readContext.registerLifecycleListener(this.activityLifecycleListener);
        this.app.getEventManager().registerListener(this.lifecycleListener);
        this.app.getEventManager().registerListener(this.keyListener);
        this.readContext.getDocView().registerDocumentListener(this.documentLifecycleListener);
        this.readContext.getDocView().registerPageEventListener(this.documentListener);
        this.readContext.registerDocumentChangeListener(this.readListener);
        this.readContext.registerDocEventListener(this.activityEventListener);
        this.pageChangeListener = new PageChangeDocListener(this);
        this.app.getEventManager().registerListener(this.pageChangeListener);
        this.app.getThreadManager().execute(this.hideTask);
        return true;
    }

    @Override
    public String getName() {
        return "PageNumberJump";
    }

    private void initViews() {
        // The layout is inflated without a parent and then attached to the root layout with its
        // own params below.
        this.layout = (RelativeLayout) View.inflate(this.context, AppResource.getIdentifier(AppResource.R2.id, "rd_gotopage_close", R.layout._30500_rd_gotopage_close), null);
        this.previousButton = (ImageView) this.layout.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_jumppage_previous", R.id.rd_jumppage_previous));
        this.nextButton = (ImageView) this.layout.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_jumppage_next", R.id.rd_jumppage_next));
        this.previousButton.setContentDescription(AppResource.getString("atb_rd_pagejump_previous_view_button", R.string.atb_rd_pagejump_previous_view_button));
        this.nextButton.setContentDescription(AppResource.getString("atb_rd_pagejump_next_view_button", R.string.atb_rd_pagejump_next_view_button));
        bindClickListeners();
        int b = AppResource.getDimension("ui_topbar_height", R.dimen.ui_topbar_height);
        // -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The bottom margin equals the top bar height dimension, so the buttons sit that far above
        // the bottom edge.
        layoutParams.bottomMargin = b;
        this.readContext.getMainFrame().getRootLayout().addView(this.layout, layoutParams);
        // The layout starts GONE until the visibility logic shows it.
        this.layout.setVisibility(View.GONE);
    }

    /**
     * Only detaches the layout from the root; the bar's own views are removed by
     * DocumentLifecycleListener on close.
     */
    private void removeViews() {
        this.readContext.getMainFrame().getRootLayout().removeView(this.layout);
    }

    private void bindClickListeners() {
        this.previousButton.setOnClickListener(new PreviousPageClickListener(this));
        this.nextButton.setOnClickListener(new NextPageClickListener(this));
    }

    /**
     * Three outcomes. If the toolbars are hidden, or the reader state is 3 or 11, the bar and the
     * layout are hidden. Otherwise the bar is told of the reading mode and then shown or hidden
     * according to the check below.
     */
    final void updateVisibility() {
        if (!this.readContext.getMainFrame().isToolbarsVisible()) {
            if (this.pageJumpController != null) {
                this.pageJumpController.hide();
            }
            if (this.layout.getVisibility() != View.GONE) {
                this.layout.setVisibility(View.GONE);
            }
        } else if (this.readContext.getState() == 3 || this.readContext.getState() == 11) {
            if (this.layout.getVisibility() != View.GONE) {
                this.layout.setVisibility(View.GONE);
            }
            if (this.pageJumpController != null) {
                this.pageJumpController.hide();
            }
        } else {
            if (this.pageJumpController != null) {
                this.pageJumpController.onReadingModeChanged();
            }
            // The bar is shown when hidden is set, the state is 6, or a touch or fling is pending;
            // with none of these, the else path below hides both.
            if (this.hidden || this.readContext.getState() == 6 || this.readContext.getDocView().getGestureState().getPendingTouch() != null || this.readContext.getDocView().getGestureState().getPendingFling() != null) {
                // Because hidden is either already true or set here, every pass through this
                // branch leaves it true.
                if (!this.hidden) {
                    this.hidden = true;
                }
                if (this.pageJumpController != null) {
                    this.pageJumpController.show();
                }
                if (this.readContext.getDocView().hasPreviousPage()) {
                    this.previousButton.setEnabled(true);
                } else {
                    this.previousButton.setEnabled(false);
                }
                if (this.readContext.getDocView().hasNextPage()) {
                    this.nextButton.setEnabled(true);
                } else {
                    this.nextButton.setEnabled(false);
                }
                // The method returns on both paths. When the bar is at its default margin, the
                // layout keeps whatever visibility it had.
                if (this.pageJumpController != null && !this.pageJumpController.isDefaultMargin()) {
                    this.layout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.layout.getVisibility() != View.GONE) {
                this.layout.setVisibility(View.GONE);
            }
            if (this.pageJumpController != null) {
                this.pageJumpController.hide();
            }
        }
    }

    /**
     * Uses pageJumpController directly, so it must be called while a document is open.
     */
    public void setVisible(boolean z) {
        this.pageJumpController.attachViews(z);
    }

    /**
     * Removes what loadModule registered. The page index listener and PageReadyListener added on
     * document open are removed by DocumentLifecycleListener on close, not here.
     */
    @Override
    public boolean unloadModule() {
        removeViews();
        this.readContext.unregisterLifecycleListener(this.activityLifecycleListener);
        this.readContext.getDocView().unregisterDocumentListener(this.documentLifecycleListener);
        this.readContext.unregisterDocumentChangeListener(this.readListener);
        this.app.getEventManager().unregisterListener(this.lifecycleListener);
        this.app.getEventManager().unregisterListener(this.keyListener);
        this.readContext.getDocView().unregisterPageEventListener(this.documentListener);
        this.readContext.unregisterDocEventListener(this.activityEventListener);
        this.app.getEventManager().unregisterListener(this.pageChangeListener);
        // stop only sets a flag. The task exits after finishing any countdown in progress and one
        // more one-second sleep, and a countdown that ends after stop posts nothing.
        this.hideTask.stop();
        return true;
    }

    /**
     * z ends true when either arrow is enabled. A one-page document disables both and hides the
     * layout, while the first page of many enables only next and shows the layout.
     */
    public void refresh() {
        boolean z;
        if (this.readContext.getDocView().hasPreviousPage()) {
            this.previousButton.setEnabled(true);
            z = true;
        } else {
            this.previousButton.setEnabled(false);
            z = false;
        }
        if (this.readContext.getDocView().hasNextPage()) {
            this.nextButton.setEnabled(true);
            z = true;
        } else {
            this.nextButton.setEnabled(false);
        }
        if (!z) {
            this.layout.setVisibility(View.GONE);
        }
        if (z && this.layout.getVisibility() != View.VISIBLE) {
            this.layout.setVisibility(View.VISIBLE);
        }
        // The bar is synced last, and only when a document has created it.
        if (this.pageJumpController != null) {
            this.pageJumpController.updateToCurrentPage();
        }
    }

    // Once reset, waits about three seconds and then posts message 100 to the handler
    class DelayedHideTask implements Runnable {
        /**
         * reset and stop write these from other threads while run loops on the thread manager;
         * volatile makes each write visible to the loop.
         */
        private volatile int elapsed;
        private volatile boolean running;
        private volatile boolean stopped;

        private void stop() {
            this.stopped = true;
        }

        /**
         * During a countdown, zeroing elapsed restarts it. Because running is set again, one more
         * full countdown also follows. A reset 2 s in therefore posts at 3 s after the reset and
         * again about 4 s later.
         */
        public void reset() {
            this.elapsed = 0;
            this.running = true;
        }

        @Override
        public void run() {
            // The outer loop polls once a second, so a countdown starts up to one second after
            // reset.
            while (!this.stopped) {
                if (this.running) {
                    this.running = false;
                    this.elapsed = 0;
                    while (this.elapsed < 3000) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        this.elapsed += 100;
                    }
                    if (!this.stopped) {
                        Message message = new Message();
                        message.what = 100;
                        PageNumberJumpModule.this.handler.sendMessage(message);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Message 200 restarts the countdown through reset; codes other than 100 and 200 are ignored.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    PageNumberJumpModule.this.app.getReaderContext().getMainFrame().isToolbarsVisible();
                    return;
                case 200:
                    PageNumberJumpModule.this.hideTask.reset();
                    return;
                default:
                    return;
            }
        }
    }
}
