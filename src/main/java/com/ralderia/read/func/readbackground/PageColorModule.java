/*
 * Adds a page-color entry to the reader's bottom menu and manages the popup where the user picks a
 * page color. loadModule creates the ColorSettings and the menu entry with a preview swatch. The
 * menu click listener calls showColorPanel, which on first use builds two rows of four preset
 * swatches, the popup window and its size, using a tablet layout or a phone slider layout. Swatch
 * taps go through applyColorIndex, which saves the index in ColorSettings and pushes the resolved
 * colors to the reader settings; other indexes open the custom color dialog. The package's
 * listener classes read and use this class's package-private fields directly.
 */
package com.ralderia.read.func.readbackground;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.common.ColorItemView;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

import java.util.ArrayList;

public class PageColorModule implements AppModule {
    /**
     * App context cached in loadModule; the later methods assume loadModule has already run.
     */
    AppContext readerApp;
    private ToolBar bottomBar;

    /**
     * Created on the first showColorPanel call and reused afterwards; null means the panel has not
     * been built yet.
     */
    ToolBar pagePanel;
    /**
     * Popup dimensions in pixels. On phones only y is set, because the width comes from the root
     * layout when the popup is shown.
     */
    Point popupSize;
    ColorSettings colorSettings;
    /**
     * Preview swatch in the menu entry; a tap on a panel swatch recolors it with the chosen
     * preset.
     */
    ColorItemView colorSwatch;
    PopupDialogFragment popupWindow;

    @Override
    public String getName() {
        return "ReadBackground";
    }

    @Override
    public boolean loadModule() {
        readerApp = AppContext.getInstance();
        colorSettings = new ColorSettings();
        bottomBar = readerApp.getReaderContext().getMainFrame().getViewBar();
        // The swatch starts with the stored colors, so the menu shows the current choice.
        colorSwatch = new ColorItemView(AppContext.getInstance().getApplicationContext(),
                colorSettings.getBgColor(), colorSettings.getTextColor());
        AppContext.getInstance().getAppDisplay();
        int iconSize = DensityUtil.dp2px(30.0F);
        colorSwatch.setMinimumWidth(iconSize);
        colorSwatch.setMinimumHeight(iconSize);
        colorSwatch.setMaxWidth(iconSize);
        colorSwatch.setMaxHeight(iconSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // Right margin that separates the swatch from the edge of the entry.
        final int margin = AppResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_text);
        params.setMargins(0, 0, margin, 0);
        colorSwatch.setLayoutParams(params);

        TextView titleView = new TextView(AppContext.getInstance().getApplicationContext());
        String title = AppResource.getString("", R.string.createpdf_new_chose_pagecolor);
        titleView.setText(title);

        LinearLayout bgIcon = new LinearLayout(AppContext.getInstance().getApplicationContext());
        bgIcon.setOrientation(LinearLayout.HORIZONTAL);
        bgIcon.addView(titleView);
        bgIcon.setGravity(Gravity.CENTER_VERTICAL);
        // The title comes first and the swatch second, both vertically centered in one horizontal
        // row.
        bgIcon.addView(colorSwatch);

        // Page color entry in the bottom reading menu
        ToolItem pageBgBtn = new ToolItem(AppContext.getInstance().getApplicationContext(), 8, AppResource.getString("", R.string.createpdf_new_pagecolor),
                R.drawable._70000_view_page_color, null, bgIcon, new ColorMenuClickListener(this));
        pageBgBtn.setBackground(new ColorDrawable(-1));
        // Inserts the entry at position 1 of the bottom bar.
        bottomBar.addItem(1, pageBgBtn);
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    void showColorPanel() {
        // On later openings only the layout mode of the existing panel is reset; the swatch
        // selection and the popup are kept from the first build.
        if (pagePanel != null) {
            pagePanel.setLayoutMode(0);
            return;
        }
        BaseToolBar bar1 = new BaseToolBar(readerApp.getApplicationContext());
        AppContext.getInstance().getAppDisplay();
        bar1.setHeight(DensityUtil.dp2px(60.0F));
        bar1.setSidesHidden(true);
        bar1.setBackgroundColor(AppResource.getColor("", R.color.ui_color_white));
        BaseToolBar bar2 = new BaseToolBar(readerApp.getApplicationContext());
        AppContext.getInstance().getAppDisplay();
        bar2.setHeight(DensityUtil.dp2px(60.0F));
        bar2.setSidesHidden(true);
        bar2.setBackgroundColor(AppResource.getColor("", R.color.ui_color_white));
        // Swatches are added to bar1 until the loop switches to bar2 after index 3.
        BaseToolBar bar = bar1;
        int size = AppResource.getDimensionPixelSize("", R.dimen.ui_list_item_icon_width);
        // One list shared by every swatch listener, so each click can update the selection of all
        // eight swatches.
        ArrayList<View> bgColors = new ArrayList<View>();

        // The first four colors go into the first row, the rest into the second
        for (int i = 0; i < 8; i++) {
            final int bgColor = ColorSettings.BG_COLORS[i];
            final int textColor = ColorSettings.TEXT_COLORS[i];
            ColorItemView colorIconView = new ColorItemView(readerApp.getApplicationContext(), bgColor, textColor);
            colorIconView.setMinimumWidth(size);
            colorIconView.setMinimumHeight(size);
            colorIconView.setMaxWidth(size);
            colorIconView.setMaxHeight(size);
            bar.addItem(new TitleView(readerApp.getApplicationContext(), colorIconView), ITB_BaseBar.TB_Position.Position_CENTER);
            // Marks the swatch of the stored preset; a custom index leaves every swatch
            // unselected.
            if (colorSettings.getIndex() == i) colorIconView.setSelected(true);
            bgColors.add(colorIconView);
            colorIconView.setOnClickListener(new ColorItemClickListener(this, i, bgColors));
            // After the fourth swatch the rest go into the second row: indexes 0 to 3 in bar1 and
            // 4 to 7 in bar2.
            if (i == 3) bar = bar2;
        }

        ToolItem colorPanel1 = new ToolItem(1, bar1.getView());
        ToolItem colorPanel2 = new ToolItem(2, bar2.getView());
        ViewBarEntry subEntry = new ViewBarEntry(1, "");
        subEntry.setCollapsible(false);
        subEntry.addItem(colorPanel1);
        subEntry.addItem(colorPanel2);

        popupSize = new Point();
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            pagePanel = new ToolBar(false, false, false);
            pagePanel.setLayoutMode(0);
            View v = View.inflate(readerApp.getApplicationContext(), R.layout._70000_page_color_pallete, null);
            popupWindow = PopupDialogFragment.newInstance(readerApp.getMainActivity(), v, "read_view_background_page_color", false, true);
            int viewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
            int viewHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
            // The tablet popup is 40% of the longer root side wide and 30% of the shorter side
            // tall, plus the shadow on both sides, computed once when the panel is first built.
            // E.g. a 2000x1200 root with a 10px shadow gives 820x380.
            popupSize.x = (int) (Math.max(viewWidth, viewHeight) * 0.4f) + popupWindow.getShadowSize() * 2;
            popupSize.y = (int) (Math.min(viewWidth, viewHeight) * 0.3f) + popupWindow.getShadowSize() * 2;
            TopBar headerBar = new TopBar(readerApp.getApplicationContext());
            String headerTitle = AppResource.getString("", R.string.createpdf_new_pagecolor);
            AppContext.getInstance().getAppDisplay();
            headerBar.setTitle(headerTitle,
                    DensityUtil.px2sp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
            TitleView closeButton = new TitleView(readerApp.getApplicationContext());
            closeButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_close_x));
            closeButton.setContentDescription(AppResource.getString("", R.string.atb_hm_close_button));
            closeButton.setOnClickListener(new DismissClickListener(this));
            headerBar.addItem(closeButton, ITB_BaseBar.TB_Position.Position_LT);
            ((RelativeLayout) v.findViewById(R.id.page_color_toolbar)).addView(headerBar.getView());
            RelativeLayout content = (RelativeLayout) v.findViewById(R.id.page_color_content);
            content.addView(pagePanel.getContentView());
            // This is the height left for each of the two rows after the header and shadows. Three
            // quarters goes to the row and one quarter to the padding above and below. E.g. 380 -
            // 60 (header) - 20 (shadows) = 300 gives 150 per row, so rows of 112 with 37 of
            // padding.
            int contentHeight = (popupSize.y - headerBar.getHeight() - popupWindow.getShadowSize() * 2) / 2;
            bar1.setHeight(contentHeight * 3 / 4);
            bar2.setHeight(contentHeight * 3 / 4);
            content.setPadding(0, content.getPaddingTop() + contentHeight / 4, 0, contentHeight / 4);
        } else {
            pagePanel = new ToolBar(false, true, true);
            pagePanel.setLayoutMode(0);
            popupWindow = PopupDialogFragment.newInstance(readerApp.getMainActivity(), pagePanel.getContentView(),
                    "read_view_background_page_color", true, false);
            // The phone popup height is both rows, plus twice the panel's size value, plus the
            // slider height.
            popupSize.y = bar1.getHeight() + bar2.getHeight() +
                    pagePanel.getSize() * 2 + pagePanel.getSlider().getSliderHeight();
        }
        pagePanel.addEntry(subEntry);
        // A touch outside the slider closes the popup.
        pagePanel.getSlider().setOnTouchOutsideListener(new PopupDismissListener(this));
    }

    void applyColorIndex(int index) {
        // Indexes 0 to 8 go to setIndex. ColorSettings treats 8 as its custom index, so that case
        // applies the stored custom colors.
        if (index >= 0 && index <= 8) {
            colorSettings.setIndex(index);
            applyColorSettings(colorSettings);
            logColorEvent(index);
        } else {
            // Any other index opens the custom color dialog
            final RD_CustomDialog dialog = new RD_CustomDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
            dialog.setListener(new CustomDialogListener(this, dialog));
            dialog.setColors(colorSettings);
        }
    }

    private void logColorEvent(int index) {
        // Indexes 0 to 7 log a per-preset event; any other index logs the custom event.
        switch (index) {
            case 0:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_0");
                break;
            case 1:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_1");
                break;
            case 2:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_2");
                break;
            case 3:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_3");
                break;
            case 4:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_4");
                break;
            case 5:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_5");
                break;
            case 6:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_6");
                break;
            case 7:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_7");
                break;
            default:
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_CUSTOM");
                break;

        }
    }

    void applyColorSettings(ColorSettings settings) {
        // The last flag is true for every index other than 0, that is, for any choice except the
        // first preset.
        readerApp.getSettings().setPageColors(settings.getBgColor(), settings.getTextColor(), settings.getIconColor(), settings.getIndex() != 0);
    }
}
