/*
 * Builds a scrollable list bar in which left-position items become full-width rows with optional
 * dividers, and right/bottom items are forwarded into a separate bottom tool bar that is shown
 * through a title view. The constructor swaps the inherited container for a BarContainer holding a
 * ScrollView, whose RelativeLayout hosts the inherited left, center and right layouts. addItem and
 * the remove methods edit the inherited item lists and call layoutItems to rebuild the affected
 * layout. Anything not found locally is passed on to subBar. onMeasured stretches the content to a
 * side of the document view's root layout.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.constant.ItemIds;
import com.ralderia.view.toolbar.IBarLayoutListener;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.ITB_BaseItem;

import java.util.ArrayList;

public class BottomBar extends BaseToolBar implements IBarLayoutListener {
    /**
     * Last item passed to select; reset to null when that item, or an item with its id, is
     * removed, or when the bar is cleared.
     */
    private ITB_BaseItem selectedItem;
    /**
     * Defaults only; initDimens replaces each of these from dimension resources before any item is
     * added.
     */
    private int itemHeight = 50;
    private int textMargin = 14;
    private int textLeftMargin = 14;
    private int textHeight = 16;
    /**
     * Subtracted from the screen side in onMeasured before it is compared with the content height.
     */
    private int offset;
    /**
     * Scrollable child of the ScrollView that holds the left, center and right layouts.
     */
    private RelativeLayout contentLayout;
    /**
     * Layout params used only for HEADER_ITEM rows, sized to the base bar's contentWidth.
     */
    LinearLayout.LayoutParams defaultParams;
    /**
     * Receives every Position_RB item and backs the fallback path of both remove methods.
     */
    BaseToolBar subBar;

    public BottomBar(Context context) {
        super(context, 1, -1, -1, false);
        // Dimensions must be read before initViews, and initViews before defaultParams, which
        // reads contentWidth.
        initDimens();
        initViews();
        defaultParams = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        subBar = new BottomToolBar(context);
        subBar.setHeight(DensityUtil.dp2px(44));


        // Calling super.addItem uses the base implementation, so this title view skips this
        // class's routing of Position_RB items into subBar.
        super.addItem(new TitleView(context,subBar.getView()), TB_Position.Position_RB);
        super.setLeftBottomMargin(AppResource.getDimension("", R.dimen.ui_bottombar_height));
    }

    private void initDimens(){
        // Zero spacing makes the bottom margin that addItem sets on left rows equal to 0.
        spacing = 0;
        itemHeight = AppResource.getDimension("",R.dimen.ui_list_item_height_50);
        textMargin = AppResource.getDimension("",R.dimen.ui_screen_margin_text);
        textLeftMargin = textMargin;
        // Stored as a rounded dp value because ToolbarItem.setTextSize applies sizes in dip units;
        // for example a px2dp result of 15.6 becomes 16.
        textHeight = Math.round(DensityUtil.px2dp(AppResource.getDimension("",R.dimen.ui_text_height_list_item)));
    }

    private void initViews() {
        // The existing layout params are captured so each layout keeps its sizing when it is
        // re-added to contentLayout below.
        ViewGroup.LayoutParams lp0 = leftLayout.getLayoutParams();
        ViewGroup.LayoutParams lp1 = centerLayout.getLayoutParams();
        ViewGroup.LayoutParams lp2 = rightLayout.getLayoutParams();
        // Android rejects adding a view that already has a parent, so the old container is emptied
        // before its layouts move under contentLayout.
        container.removeAllViews();

        container = new BarContainer(AppContext.getInstance().getApplicationContext(), this);

        ScrollView sl = new ScrollView(AppContext.getInstance().getApplicationContext());
        sl.setVerticalScrollBarEnabled(false);
        // The ScrollView fills the container's height, so rows taller than the bar can scroll; its
        // scroll bar is hidden.
        container.addView(sl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        contentLayout = new RelativeLayout(AppContext.getInstance().getApplicationContext());
        sl.addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        contentLayout.addView(leftLayout, lp0);
        contentLayout.addView(centerLayout, lp1);
        contentLayout.addView(rightLayout, lp2);

        container.setBackgroundResource(R.color.ui_color_toolbar_grey);
    }

    @Override
    public void addItem(ITB_BaseItem item, TB_Position position) {
        // Null items are ignored.
        if (item == null) {
            return;
        }
        // Adding any item removes a custom view that was shown in place of the items.
        if (customView != null) {
            container.removeView(customView);
            customView = null;
        }
        if (TB_Position.Position_LT.equals(position)) {
            // The same item instance is never added twice to the left list.
            if (leftItems.contains(item)) {
                return;
            }
            addToList(item, leftItems);

            leftParams.setMargins(0, 0, 0, scaleToDensity(spacing));
            // Every left row is removed and re-added here; this has to happen before the styling
            // below, because getLayoutParams returns null until the view has a parent.
            this.layoutItems(leftItems, leftLayout, leftParams);

            // Header rows keep their own look; every other row gets the fixed row height, left
            // padding, background, text size and colors.
            if(item.getItemId() != ItemIds.HEADER_ITEM){
                item.getView().getLayoutParams().height = itemHeight;
                item.getView().setPadding(textLeftMargin, 0, 0, 0);
                item.setBackgroundRes(AppResource.getIdentifier(AppResource.R2.drawable ,"",R.drawable._30500_navbar_item_background));
                item.setTextSize(textHeight);
                item.setTextColors(AppResource.getColor("",R.color.ui_color_blue_ffaf44af), AppResource.getColor("",R.color.ui_color_text_grey));
                // Code 12 puts the image left of the text and must be set before setTextMargin,
                // which reads the position and here turns the 12dp into a left margin.
                item.setPosition(12);
                item.setTextMargin(DensityUtil.dp2px(12));
            }

            if(item.getView() instanceof LinearLayout)
                ((LinearLayout)item.getView()).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (TB_Position.Position_CENTER.equals(position)) {
            // Center items are not shown in this bar.
        } else if (TB_Position.Position_RB.equals(position)) {
            // SUB_BAR_LEFT_ITEM is the only id that goes to the sub bar's left side; all other
            // Position_RB items go to its right side.
            if(item.getItemId() == ItemIds.SUB_BAR_LEFT_ITEM){
                subBar.addItem(item, TB_Position.Position_LT);
            }else{
                subBar.addItem(item, TB_Position.Position_RB);
            }
        }
    }

    @Override
    public void select(ITB_BaseItem item) {
        setItemsSelected(leftItems, false);
        setItemsSelected(centerItems, false);
        setItemsSelected(rightItems, false);
        item.setSelected(true);
        selectedItem = item;
    }

    @Override
    public void layoutItems(ArrayList<ITB_BaseItem> items, LinearLayout view, LinearLayout.LayoutParams params) {
        // With a null or empty list the layout's current children are left untouched.
        if (items == null || items.isEmpty() || view == null) {
            return;
        }
        // The layout is rebuilt from scratch in list order on each call.
        view.removeAllViews();
        for (ITB_BaseItem item : items) {
            // Section ids insert a divider line before the item's own view.
            if(item.getItemId() == ItemIds.SECTION_ITEM || item.getItemId() == ItemIds.SUB_SECTION_ITEM
                    || item.getItemId() == ItemIds.END_SECTION_ITEM) {
                View itemV = new View(item.getView().getContext());
                // The divider is added first so that it gets layout params that can be resized
                // below.
                view.addView(itemV);
                itemV.setBackgroundColor(AppResource.getColor("",R.color.ui_color_toolbar_solid_line));
                itemV.getLayoutParams().height = AppResource.getDimension("",R.dimen.ui_list_item_divier_height);
                itemV.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

                // Sub-section dividers are indented by textMargin, lining them up with the row
                // text.
                if(item.getItemId() == ItemIds.SUB_SECTION_ITEM){
                    if(itemV.getLayoutParams() instanceof LinearLayout.LayoutParams){
                        ((LinearLayout.LayoutParams)itemV.getLayoutParams()).leftMargin = textMargin;
                    }
                }
            }
            // Header rows use defaultParams (contentWidth wide), while all other rows share the
            // given params.
            if(item.getItemId() == ItemIds.HEADER_ITEM)
                view.addView(item.getView(),defaultParams);
            else
                view.addView(item.getView(), params);

            // Every row is then widened to the full width of the layout.
            item.getView().getLayoutParams().width= LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    private void setItemsSelected(ArrayList<ITB_BaseItem> items, boolean selected) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (ITB_BaseItem item : items) {
            item.setSelected(selected);
        }
    }

    @Override
    public boolean removeItem(ITB_BaseItem item) {
        // A removed selected item must not stay referenced as the selection.
        if (selectedItem != null && selectedItem.equals(item)) {
            selectedItem = null;
        }
        // Lists are checked in center, left, right order; true is returned once the item is found
        // locally, otherwise subBar's result is returned.
        if (centerItems.contains(item)) {
            centerItems.remove(item);
            layoutItems(centerItems, centerLayout, centerParams);
        } else if (leftItems.contains(item)) {
            leftItems.remove(item);
            layoutItems(leftItems, leftLayout, leftParams);
        } else if (rightItems.contains(item)) {
            rightItems.remove(item);
            layoutItems(rightItems, rightLayout, rightParams);
        } else {
            return subBar.removeItem(item);

        }
        return true;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        selectedItem = null;
    }

    @Override
    public boolean removeItemById(int id) {
        if (selectedItem != null && selectedItem.getItemId() == id) {
            selectedItem = null;
        }
        // Each loop returns right after removing, so the for-each iterator never continues over
        // the changed list.
        if (!centerItems.isEmpty()) {
            for (ITB_BaseItem item : centerItems) {
                if (item.getItemId() == id) {
                    centerItems.remove(item);
                    layoutItems(centerItems, centerLayout, centerParams);
                    return true;
                }
            }
        }

        if (!leftItems.isEmpty()) {
            for (ITB_BaseItem item : leftItems) {
                if (item.getItemId() == id) {
                    leftItems.remove(item);
                    layoutItems(leftItems, leftLayout, leftParams);
                    return true;
                }
            }
        }
        if (!rightItems.isEmpty()) {
            for (ITB_BaseItem item : rightItems) {
                if (item.getItemId() == id) {
                    rightItems.remove(item);
                    layoutItems(rightItems, rightLayout, rightParams);
                    return true;
                }
            }
        }

        // Ids not found in any local list are removed from subBar, whose result is returned.
        return subBar.removeItemById(id);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onBarLayout(int leftTB, int topTP, int rightBT, int bottomBB) {
    }

    @Override
    public void onMeasured(int measureWidth, int measureHeight) {
        // hEdit is the longer and wEdit the shorter side of the root layout, so the result does
        // not depend on its current rotation.
        int hEdit = Math.max(AppContext.getInstance().getReaderContext().getDocView().getRootLayout().getMeasuredHeight(),
                AppContext.getInstance().getReaderContext().getDocView().getRootLayout().getMeasuredWidth());
        int wEdit = Math.min(AppContext.getInstance().getReaderContext().getDocView().getRootLayout().getMeasuredHeight(),
                AppContext.getInstance().getReaderContext().getDocView().getRootLayout().getMeasuredWidth());

        int height0 = leftLayout.getHeight() + centerLayout.getHeight() + rightLayout.getHeight();
        // In landscape the screen height is the shorter side; for example, with a root of 1920 by
        // 1080, an offset of 0 and 600px of rows, landscape gives max(1080, 600) = 1080.
        if (AppContext.getInstance().getAppDisplay().isLandscape()) {
            contentLayout.getLayoutParams().height = Math.max(wEdit - offset, height0);
        } else {
            contentLayout.getLayoutParams().height = Math.max(hEdit - offset, height0);
        }

        // Assigning the params again makes the view request a new layout with the changed height.
        contentLayout.setLayoutParams(contentLayout.getLayoutParams());
    }

}
