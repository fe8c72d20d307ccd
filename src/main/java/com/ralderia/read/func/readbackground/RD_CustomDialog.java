/*
 * Dialog for choosing reading colors, with two tabs that swap a background-color page and a
 * text-color page into one content area. The constructor reads night mode, builds the title bar,
 * tab views and pages, then puts the toolbar and content into the base dialog's containers and
 * opens on the background tab. setColors loads both pages from a ColorSettings and shows the
 * dialog, and the picked colors are read back through the two getters.
 */
package com.ralderia.read.func.readbackground;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;

public class RD_CustomDialog extends UIMatchDialog

{
    private Activity activity;
    private View rootView;
    private LinearLayout titleContainer;
    private LinearLayout contentContainer;
    private View contentView;
    /**
     * Read once in the constructor and used for the window background and height; initTabs reads
     * the setting again on its own.
     */
    private boolean nightMode;

    private ITB_BaseBar toolbar;
    private ITB_BaseItem titleItem;
    /**
     * Passed to the title item's setTextSize.
     */
    private final float titleTextSize = 18.0f;
    private RelativeLayout contentLayout;
    private ColorPageView textPage;
    private ColorPageView backgroundPage;
    private View tabLayout;
    private TextView textTab;
    private TextView backgroundTab;
    private View backgroundUnderline;
    private View textUnderline;
    /**
     * Current tab as set by setMode: 1 shows the background page and 2 the text page.
     */
    int mode;
    private View shadowView;

    /**
     * The order matters: setupWindow builds the toolbar and initContentView the tabs and pages,
     * and both must exist before they are added to the containers and before setMode(1) uses the
     * underlines, content area and background page.
     */
    public RD_CustomDialog(Activity activity)
    {
        super(activity);
        this.activity = activity;
        nightMode = AppContext.getInstance().getSettings().isNightMode();
        rootView = getRootView();
        titleContainer = (LinearLayout) rootView
                .findViewById(R.id.dlg_top_title);
        contentContainer = (LinearLayout) rootView
                .findViewById(R.id.dlg_contentview_root);
        setupWindow();
        initContentView();
        if (nightMode)
            setHeight(-2);
        // The base dialog's containers are emptied first, so only this toolbar and this content
        // view remain in them.
        titleContainer.removeAllViews();
        titleContainer.addView(toolbar.getContentView());
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
        setButtonFlags(5L);
        // The dialog opens on the background tab.
        setMode(1);
    }

    private void setupWindow()
    {
        // In night mode the window background becomes the shadowed dialog drawable; the title bar
        // is built in either case.
        if (nightMode)
        {
            getWindow()
                    .setBackgroundDrawableResource(
                            AppResource
                                    .getIdentifier(AppResource.R2.drawable,
                                            "_9_30700_rms_dialog_bg_shadow",
                                            R.drawable._9_30700_rms_dialog_bg_shadow));
        }
        // initTitleBar must run before the constructor adds toolbar.getContentView() to the title
        // container.
        initTitleBar();
        initExtras();
    }

    private void initContentView()
    {
        // The color page layout is inflated with no parent; the constructor adds it to the content
        // container later.
        contentView = View
                .inflate(
                        activity,
                        AppResource
                                .getIdentifier(AppResource.R2.layout,
                                        "_50100_read_custom_color_page_layout",
                                        R.layout._50100_read_custom_color_page_layout),
                        null);
        contentLayout = (RelativeLayout) contentView
                .findViewById(AppResource
                        .getIdentifier(AppResource.R2.id, "read_custom_color_content_layout",
                                R.id.read_custom_color_content_layout));
        // initPages looks up its views in contentView, so it can run only after the inflation
        // above.
        initPages();
    }

    private void initTitleBar()
    {
        // initialize toolbar
        toolbar = new BaseToolBar(activity);
        attachToolbar(toolbar);
        // title
        titleItem = new TitleView(activity);
        // The title gets its string, the size in titleTextSize and a grey color, and is placed in
        // the center of the toolbar.
        titleItem.setText(AppResource.getString("read_custom_color_title",
                R.string.read_custom_color_title));
        titleItem.setTextSize(titleTextSize);

        titleItem.setColors(AppResource.getColor("", R.color.ui_color_text_grey));
        toolbar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_CENTER);
    }

    private void attachToolbar(ITB_BaseBar toolbar)
    {

    }

    private void initExtras()
    {

    }

    /**
     * Shows one page at a time: the content area is cleared, the chosen page's view is added, and
     * only the active tab's underline is visible. A value other than 1 or 2 is stored in mode but
     * changes no views.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
        if (mode == 1)
        {
            backgroundUnderline.setVisibility(View.VISIBLE);
            textUnderline.setVisibility(View.INVISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(backgroundPage.getContentView());
        }
        else if (mode == 2)
        {
            backgroundUnderline.setVisibility(View.INVISIBLE);
            textUnderline.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(textPage.getContentView());
        }
    }

    private void initPages()
    {
        // initTabs must run before initListeners, which attaches handlers to the tab views it
        // finds.
        initTabs();
        backgroundPage = new ColorPageView();
        textPage = new ColorPageView();
        initListeners();
    }

    /**
     * Night mode gives both underlines the blue color and the tab strip white; day mode gives the
     * underlines grey and the strip blue. The shadow view is made visible in both cases.
     */
    private void initTabs()
    {
        tabLayout = contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "read_custom_color_tab_layout",
                R.id.read_custom_color_tab_layout));
        backgroundTab = (TextView) contentView.findViewById(AppResource.getIdentifier(
                AppResource.R2.id, "read_custom_color_background_textview",
                R.id.read_custom_color_background_textview));
        textTab = (TextView) contentView.findViewById(AppResource.getIdentifier(
                AppResource.R2.id, "read_custom_color_text_textview",
                R.id.read_custom_color_text_textview));
        backgroundUnderline = contentView.findViewById(AppResource.getIdentifier(
                AppResource.R2.id, "read_custom_color_background_underline",
                R.id.read_custom_color_background_underline));
        textUnderline = contentView.findViewById(AppResource.getIdentifier(
                AppResource.R2.id, "read_custom_color_text_underline",
                R.id.read_custom_color_text_underline));
        shadowView = contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "read_custom_color_shadow", R.id.read_custom_color_shadow));
        if (AppContext.getInstance().getSettings().isNightMode())
        {
            backgroundUnderline
                    .setBackgroundColor(activity
                            .getResources()
                            .getColor(
                                    AppResource.getIdentifier(AppResource.R2.color,
                                            "ui_color_blue_ffaf44af",
                                            R.color.ui_color_blue_ffaf44af)));
            textUnderline.setBackgroundColor(activity.getResources().getColor(
                    AppResource.getIdentifier(AppResource.R2.color,
                            "ui_color_blue_ffaf44af",
                            R.color.ui_color_blue_ffaf44af)));
            tabLayout.setBackgroundColor(activity.getResources().getColor(
                    AppResource.getIdentifier(AppResource.R2.color, "ui_color_white",
                            R.color.ui_color_white)));

            shadowView.setVisibility(View.VISIBLE);
        }
        else
        {
            backgroundUnderline
                    .setBackgroundColor(activity
                            .getResources()
                            .getColor(
                                    AppResource.getIdentifier(AppResource.R2.color,
                                            "ui_color_grey_fffafafa",
                                            R.color.ui_color_grey_fffafafa)));
            textUnderline.setBackgroundColor(activity.getResources().getColor(
                    AppResource.getIdentifier(AppResource.R2.color,
                            "ui_color_grey_fffafafa",
                            R.color.ui_color_grey_fffafafa)));
            tabLayout
                    .setBackgroundColor(activity
                            .getResources()
                            .getColor(
                                    AppResource.getIdentifier(AppResource.R2.color,
                                            "ui_color_blue_ffaf44af",
                                            R.color.ui_color_blue_ffaf44af)));
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners()
    {
        // Each tab listener is built with this dialog.
        backgroundTab.setOnClickListener(new BackgroundTabListener(this));
        textTab.setOnClickListener(new TextTabListener(this));
    }

    /**
     * Each page gets the same value for both of its color arguments: the background page the
     * settings' background color, the text page the text color. The dialog is then shown, so
     * calling this method also opens it.
     */
    public void setColors(ColorSettings settings)
    {
        backgroundPage.setColors(settings.getBgColor(), settings.getBgColor());
        textPage.setColors(settings.getTextColor(), settings.getTextColor());
        super.show();
    }

    public int getBackgroundColor()
    {
        // Returns the background page's current selection, which starts from the value given in
        // setColors.
        return backgroundPage.getSelectedColor();
    }

    public int getTextColor()
    {
        // Returns the text page's current selection, which starts from the value given in
        // setColors.
        return textPage.getSelectedColor();
    }

}
