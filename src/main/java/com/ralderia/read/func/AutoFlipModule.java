/*
 * Adds an auto page-turn mode to the reader. Loading the module registers five listeners on the
 * reader and doc view, and adds a menu item whose click starts the mode. When a document opens, a
 * top bar with a back button and a bottom panel with a progress bar and speed buttons are added to
 * the root layout, both hidden. Starting the mode shows them and launches a background thread.
 * That thread counts progress up to maxProgress and then posts a page refresh. The helper listener
 * classes read and write this class's package-private fields directly, so createToolbar must have
 * run before flipping starts.
 */
package com.ralderia.read.func;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.propertybar.ColorPalette;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

public class AutoFlipModule implements AppModule {
    private Context context;

    private AppContext app;
    private ToolBar propertyBar;
    private TitleView backButton;
    ImageView addButton;
    ImageView reduceButton;

    /**
     * topBar, panel, progressBar and the two speed buttons stay null until createToolbar runs.
     */
    ITB_BaseBar topBar;
    View panel;
    ReaderContext reader;
    /**
     * Holds the reader state that was read when flipping started, and is given back to setState on
     * stop.
     */
    int savedPageIndex;
    /**
     * Loop flag for the flip thread, which exits when this is cleared.
     */
    boolean flipping;
    ProgressBar progressBar;
    /**
     * Ticks per page, with each tick sleeping about one millisecond. The speed buttons keep it
     * between 20000 and 100000 in steps of 10000.
     */
    int maxProgress;
    /**
     * Written by the flip thread and rescaled by the speed buttons.
     */
    int progress;

    Thread flipThread;

    private DocView.DocumentListener documentListener = new AutoFlipDocumentListener(this);

    ColorPalette.ColorCallback propertyListener = new FlipStartListener(this);

    private AppLifecycleListener viewListener = new BackKeyListener(this);

    private DocView.PageEventListener pageChangeListener = new PageChangeListener(this);

    private DocView.TouchEventListener touchListener = new FlipTouchListener(this);

    private DocView.PageEventListener pageEventListener = new ShowFlipControlsListener(this);


    /**
     * Static, so every instance shares it. Touch and page listeners check it to decide whether to
     * touch the controls.
     */
    public static boolean isRunning = false;

    @Override
    public boolean loadModule() {
        // The reader context must be fetched before any listener can be registered on its doc
        // view.
        app = AppContext.getInstance();
        reader = app.getReaderContext();
        context = app.getApplicationContext();
        propertyBar = reader.getMainFrame().getViewBar();

        reader.getDocView().registerPageEventListener(pageChangeListener);
        reader.getDocView().registerDocumentListener(documentListener);
        reader.registerDocEventListener(viewListener);
        reader.getDocView().registerTouchEventListener(touchListener);
        reader.getDocView().registerPageEventListener(pageEventListener);

        // The click listener is the only way the menu starts auto flip.
        ToolItem item = new ToolItem(
                AppContext.getInstance().getApplicationContext(),
                11,
                AppResource.getString("", R.string.rd_autoflip_topbar_title),
                R.drawable._70000_view_auto_flip,
                null, null,
                new MenuItemClickListener(this));
        item.setBackground(new ColorDrawable(Color.WHITE));
        propertyBar.addItem(1, item);
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Removes the same five listeners that loadModule registered.
        reader.getDocView().unregisterPageEventListener(pageChangeListener);
        reader.getDocView().unregisterDocumentListener(documentListener);
        reader.unregisterDocEventListener(viewListener);
        reader.getDocView().unregisterTouchEventListener(touchListener);
        reader.getDocView().unregisterPageEventListener(pageEventListener);
        return true;
    }

    @Override
    public String getName() {
        return "AutoFlip";
    }

    final void createToolbar() {
        if (topBar == null) {
            topBar = new TopBar(context);
            backButton = new TitleView(context, R.drawable._70000_rd_back_normal);
            topBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
            String title = AppResource.getString(context, "", R.string.rd_autoflip_topbar_title);
            topBar.setTitle(title);

            panel = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50300_foxit_autoread_progressbar, null);
            progressBar = (ProgressBar) panel.findViewById(R.id._50300_autoflip_progressBar);
            addButton = (ImageView) panel.findViewById(R.id.ml_iv_autoflip_add);
            reduceButton = (ImageView) panel.findViewById(R.id.ml_iv_autoflip_reduce);
            bindButtons();

            // The color comes from a resource looked up by name, and the compiled id is the
            // fallback.
            panel.setBackgroundColor(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource
                    .getIdentifier(AppResource.R2.color, "ui_color_grey_fffafafa",
                            R.color.ui_color_grey_fffafafa)));
            RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            reader.getMainFrame().getRootLayout().addView(topBar.getView(), paramsTop);

            RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            reader.getMainFrame().getRootLayout().addView(panel, paramsBottom);

            // Both views start hidden, and the start listener makes them visible.
            topBar.getView().setVisibility(View.INVISIBLE);
            panel.setVisibility(View.INVISIBLE);
        }
    }

    private void bindButtons() {
        addButton.setOnClickListener(new AddSpeedClickListener(this));
        reduceButton.setOnClickListener(new ReduceSpeedClickListener(this));
        backButton.setOnClickListener(new StopFlipClickListener(this));
    }

    final void startFlipping() {
        // The flag is set before the thread starts so the loop condition holds on its first check.
        flipping = true;
        flipThread = new Thread(new FlipLoopTask(this));
        flipThread.start();
    }
}
