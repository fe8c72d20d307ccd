/*
 * Builds a toolbar view: a BarContainer holds three LinearLayout slots (left or top, centre, right
 * or bottom) and a centred title layer, and the toolbar keeps a list of ITB_BaseItem per slot
 * whose content views it puts in the matching slot. Orientation decides whether the slots sit side
 * by side or stacked, and whether the gap between items is a right or a bottom margin.
 * applyOrientation rebuilds the slot rules and item params when needsRelayout is set, and
 * layoutItems re-adds a slot's views with those params; most add calls and setters edit the lists
 * or the shared params and then re-add one slot or all of them. The container calls onBarLayout on
 * each layout pass, which spreads the centre items along the bar while the sides are hidden. A
 * custom view stands in for all items until the next addItem.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;

import java.util.ArrayList;
import java.util.Collections;

public class BaseToolBar implements ITB_BaseBar {

    /**
     * Root view returned by getView; the slot layouts and the title layer are its children, and a
     * custom view may be added over them.
     */
    protected BarContainer container;

    protected LinearLayout leftLayout;
    protected LinearLayout centerLayout;
    protected LinearLayout rightLayout;
    protected LinearLayout titleLayout;

    /**
     * Items per slot, each list kept in itemComparator order; an item sits in at most one list
     * because addItem ignores an item already present in any of them.
     */
    protected ArrayList<ITB_BaseItem> leftItems;
    protected ArrayList<ITB_BaseItem> centerItems;
    protected ArrayList<ITB_BaseItem> rightItems;
    /**
     * Params for every item in a slot except the last, with the gap as the trailing margin; one
     * object is shared by all those views, so changing it in place and then re-adding the views
     * updates them all together.
     */
    protected LinearLayout.LayoutParams leftParams;
    protected LinearLayout.LayoutParams centerParams;
    protected LinearLayout.LayoutParams rightParams;
    /**
     * Params for the last item of every slot, with no margin, so no gap trails the final item;
     * applyOrientation rebuilds it on every call.
     */
    protected LinearLayout.LayoutParams lastParams;

    protected ItemComparator itemComparator;
    protected String title;
    protected View customView;

    /**
     * When true, addItem may shrink spacing so the centre items fit; see adjustSpacing.
     */
    protected boolean autoSpacing;
    protected int orientation;
    /**
     * While true, addItem puts every item in the centre slot whatever position is asked for, and
     * onBarLayout spreads the centre items.
     */
    protected boolean sidesHidden;
    /**
     * Both defaults are overwritten in the constructor; a width or height of 0 passed there
     * selects the default for the orientation.
     */
    protected int contentWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int contentHeight = 48;
    protected int spacing = 0;
    protected boolean centered;

    /**
     * Per-slot gaps, where null means the slot uses spacing; setCenterSpacing gives centerGap its
     * own value, and setSpacing overwrites any gap that is not null with the shared spacing.
     */
    protected Integer leftGap = null;
    protected Integer centerGap = null;
    protected Integer rightGap = null;
    protected int paddingStart = 4;
    protected int paddingEnd = 4;
    /**
     * Set before each applyOrientation call that has to rebuild the slot rules and item params;
     * applyOrientation clears it at the end.
     */
    private boolean needsRelayout;


    protected BaseToolBar(Context context, int orientation,int width,int height,boolean hideSides) {

        spacing = 0;
        // Start and end padding come from one dimension; they sit left and right on a horizontal
        // bar and top and bottom on a vertical one.
        paddingEnd =paddingStart = AppResource.getDimension("",R.dimen.ui_screen_margin_icon);
        this.orientation = orientation;
        this.sidesHidden = hideSides;

        // A horizontal bar given height 0 takes the top-bar height resource and a vertical one
        // WRAP_CONTENT; width mirrors this, so the bar's thickness is that same dimension in
        // either orientation.
        if (height != 0)
            this.contentHeight = height;
        else  if (orientation == LinearLayout.HORIZONTAL)
            this.contentHeight =AppResource.getDimension("",R.dimen.ui_topbar_height);
        else
            this.contentHeight =RelativeLayout.LayoutParams.WRAP_CONTENT;

        if (width != 0)
            this.contentWidth = width;
        else if (orientation == LinearLayout.VERTICAL)
            this.contentWidth = AppResource.getDimension("",R.dimen.ui_topbar_height);
        else
            this.contentWidth = RelativeLayout.LayoutParams.MATCH_PARENT;

        // The container is given this toolbar so its measure and layout passes call back
        // onMeasured and onBarLayout.
        container = new BarContainer(context,this);
        container.setBackgroundColor(AppResource.getColor("",R.color.ui_color_toolbar_grey));

        if (this.orientation == LinearLayout.HORIZONTAL)
            container.setPadding(paddingStart, 0, paddingEnd, 0);
        else
            container.setPadding(0, paddingStart, 0, paddingEnd);

        // Ids are needed because the centre slot's RelativeLayout rules refer to the left and
        // right slots by id.
        leftLayout = new LinearLayout(context);
        leftLayout.setId(AppResource.getIdentifier(AppResource.R2.id,"toolbar_lt_layout_id",R.id.toolbar_lt_layout_id));

        centerLayout = new LinearLayout(context);
        centerLayout.setId(AppResource.getIdentifier(AppResource.R2.id,"toolbar_center_layout_id",R.id.toolbar_center_layout_id));

        rightLayout = new LinearLayout(context);
        rightLayout.setId(AppResource.getIdentifier(AppResource.R2.id,"toolbar_rb_layout_id",R.id.toolbar_rb_layout_id));

        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setVisibility(View.GONE);

        // The title layer is added last so it draws over the slots; it wraps its content in width,
        // matches the bar's height and is centred horizontally.
        container.addView(rightLayout);
        container.addView(centerLayout);
        container.addView(leftLayout);
        container.addView(titleLayout, -2, -1);
        ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

        leftItems = new ArrayList<>();
        centerItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        itemComparator = new ItemComparator();

        // Makes applyOrientation build the container, slot and item params for the first time.
        needsRelayout = true;
        applyOrientation(orientation);


    }

    /**
     * Orientation 0 is LinearLayout.HORIZONTAL, so this gives a horizontal bar of default size
     * with its sides shown.
     */
    public BaseToolBar(Context context) {
        this(context, 0, 0, 0, false);
    }

    public BaseToolBar(Context context, int orientation) {
        this(context, orientation, 0, 0, false);
    }

    /**
     * Works in two tiers: when needsRelayout is set it replaces the container's params and the
     * slots' RelativeLayout rules, and when needsRelayout is set or no item params exist yet it
     * builds new item params; lastParams is rebuilt every time. It then re-adds the views of all
     * three slots and clears the flag.
     */
    protected void applyOrientation(int orientation) {
        this.orientation = orientation;
        if (needsRelayout) {
            // The container's params must match its parent's type; with no parent yet
            // RelativeLayout params are used, and under any other parent type the existing params
            // are kept.
            if (container.getParent() == null) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.contentWidth, this.contentHeight);
                container.setLayoutParams(relativeParams);
            } else if (container.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.contentWidth, this.contentHeight);
                container.setLayoutParams(relativeParams);
            } else if (container.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.contentWidth, this.contentHeight);
                container.setLayoutParams(linearParams);
            }
        }

        if (orientation == LinearLayout.HORIZONTAL) {
            if (needsRelayout) {
                // These locals shadow the item-param fields: they place the slot layouts inside
                // the container, not the items inside a slot.
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-2, this.contentHeight);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                leftLayout.setLayoutParams(leftParams);

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, this.contentHeight);
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightLayout.setLayoutParams(rightParams);

                // The centre slot matches the parent's width; when centered it spans the whole
                // bar, otherwise it fills only the space between the left and right slots.
                RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-1, this.contentHeight);
                if (centered) {
                    centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    centerParams.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
                    centerParams.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
                    centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                centerLayout.setLayoutParams(centerParams);

                leftLayout.setOrientation(LinearLayout.HORIZONTAL);
                leftLayout.setGravity(Gravity.CENTER_VERTICAL);

                centerLayout.setOrientation(LinearLayout.HORIZONTAL);
                centerLayout.setGravity(Gravity.CENTER);

                rightLayout.setOrientation(LinearLayout.HORIZONTAL);
                rightLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            if (leftParams == null || needsRelayout) {
                leftParams = new LinearLayout.LayoutParams(-2, contentHeight);
                // A slot's gap is its own gap when set, otherwise spacing; for example, leftGap
                // null and spacing 8 give every left item but the last a right margin of 8.
                leftParams.setMargins(0, 0, leftGap != null ? leftGap : spacing, 0);

                centerParams = new LinearLayout.LayoutParams(-2, contentHeight);
                centerParams.setMargins(0, 0, centerGap != null ? centerGap : spacing, 0);

                rightParams = new LinearLayout.LayoutParams(-2, contentHeight);
                rightParams.setMargins(0, 0, rightGap != null ? rightGap : spacing, 0);
            }
            lastParams = new LinearLayout.LayoutParams(-2, contentHeight);

        } else {
            if (needsRelayout) {
                // Vertical layout: the left slot is pinned to the top, the right slot to the
                // bottom, and the centre slot fills the space between them.
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(contentWidth, -2);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                leftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                leftLayout.setLayoutParams(leftParams);

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(contentWidth, -2);
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rightLayout.setLayoutParams(rightParams);

                RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(contentWidth, -1);
                centerParams.addRule(RelativeLayout.BELOW, leftLayout.getId());
                centerParams.addRule(RelativeLayout.ABOVE, rightLayout.getId());
                centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                centerLayout.setLayoutParams(centerParams);

                leftLayout.setOrientation(LinearLayout.VERTICAL);
                leftLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                centerLayout.setOrientation(LinearLayout.VERTICAL);
                centerLayout.setGravity(Gravity.CENTER);

                rightLayout.setOrientation(LinearLayout.VERTICAL);
                rightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            if (leftParams == null || needsRelayout) {
                leftParams = new LinearLayout.LayoutParams(contentWidth, -2);
                // Same gap rule as the horizontal case, applied as a bottom margin.
                leftParams.setMargins(0, 0, 0, leftGap != null ? leftGap : spacing);

                centerParams = new LinearLayout.LayoutParams(contentWidth, -2);
                centerParams.setMargins(0, 0, 0, centerGap != null ? centerGap : spacing);

                rightParams = new LinearLayout.LayoutParams(contentWidth, -2);
                rightParams.setMargins(0, 0, 0, rightGap != null ? rightGap : spacing);
            }
            lastParams = new LinearLayout.LayoutParams(contentWidth, -2);
        }

        // Views must be re-added, because new params objects only apply to views added with them.
        layoutItems(leftItems, leftLayout, leftParams);
        layoutItems(centerItems, centerLayout, centerParams);
        layoutItems(rightItems, rightLayout, rightParams);
        needsRelayout = false;
    }


    /**
     * Clears the layout and re-adds each item's content view in list order with params, except the
     * last item, which gets lastParams. A null or empty list returns before removeAllViews, so the
     * layout keeps its current children.
     */
    protected void layoutItems(ArrayList<ITB_BaseItem> items, LinearLayout layout, LinearLayout.LayoutParams params) {
        if ((items == null) || items.isEmpty() || (layout == null)) {
            return;
        }

        layout.removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            if (i == items.size() - 1) {
                LinearLayout.LayoutParams itemParams = lastParams;
                // An item that asks for an end margin gets new params of lastParams' size with a
                // 10dp right margin, so the shared lastParams stays unchanged.
                if ((items.get(i)).needsEndMargin()) {
                    itemParams = new LinearLayout.LayoutParams(lastParams.width, lastParams.height);
                    itemParams.setMargins(0, 0, DensityUtil.dp2px(10.0F), 0);
                }
                layout.addView((items.get(i)).getContentView(),itemParams);
            } else {
                layout.addView((items.get(i)).getContentView(), params);
            }


        }

    }
    /**
     * Puts paddingStart and paddingEnd on the two ends of the bar's long axis.
     */
    void applyPadding() {
        if (this.orientation == LinearLayout.HORIZONTAL)
            container.setPadding(paddingStart, 0, paddingEnd, 0);
        else
            container.setPadding(0, paddingStart, 0, paddingEnd);
    }

    @Override
    public void setPaddingStart(int padding) {
        this.paddingStart = padding;
        applyPadding();
    }

    @Override
    public void setPaddingEnd(int padding) {
        this.paddingEnd = padding;
        applyPadding();
    }

    /**
     * Needs a full relayout because centring changes the centre slot's RelativeLayout rules.
     */
    @Override
    public void setCentered(boolean centered) {
        this.centered = centered;
        this.needsRelayout = true;
        applyOrientation(orientation);
    }

    @Override
    public void addItem(ITB_BaseItem item, ITB_BaseBar.TB_Position position) {
        // Null items and items already in any slot are ignored, so a second add of the same item
        // does nothing.
        if (item == null) return;

        if (!leftItems.contains(item) && !centerItems.contains(item) && !rightItems.contains(item)) {
            // Adding an item ends custom-view mode: the custom view is removed and the padding
            // that setCustomView zeroed is put back.
            if (customView != null) {
                container.removeView(customView);
                customView = null;
                applyPadding();
            }

            // A position that matches none of the three constants, null included, adds the item
            // nowhere unless the sides are hidden.
            if (sidesHidden) {
                addToList(item, centerItems);
                layoutItems(centerItems, centerLayout, centerParams);
            }else if (ITB_BaseBar.TB_Position.Position_LT.equals(position)) {
                addToList(item, leftItems);
                layoutItems(leftItems, leftLayout, leftParams);
            }
            else if (ITB_BaseBar.TB_Position.Position_CENTER.equals(position)) {
                addToList(item, centerItems);
                layoutItems(centerItems, centerLayout, centerParams);
            } else if (ITB_BaseBar.TB_Position.Position_RB.equals(position)) {
                addToList(item, rightItems);
                layoutItems(rightItems, rightLayout, rightParams);
            }

            // The centre slot is laid out a second time only when adjustSpacing changed its
            // params.
            if (adjustSpacing(centerItems, centerParams)) {
                layoutItems(centerItems, centerLayout, centerParams);
            }
        }
    }

    /**
     * Shrinks the gap between centre items when autoSpacing is on and the bar is horizontal,
     * measuring each view unconstrained first. Example: three 100px items, spacing 80 and 400px
     * available give 300 + 160 = 460 > 400, so spacing becomes (400 - 300) / 2 = 50. The result
     * goes into the shared spacing field and into params, and it turns negative when the items
     * alone are wider than the space. Returns whether params changed.
     */
    private boolean adjustSpacing(ArrayList<ITB_BaseItem> items, LinearLayout.LayoutParams params){
        if(!autoSpacing || items.size() == 0 || orientation != LinearLayout.HORIZONTAL)
            return false;

        int maxHeight = 0;
        int maxWidth = 0;
        int totalWidth = 0;
        for (ITB_BaseItem item: items) {
            item.getContentView().measure(0, 0);
            if (item.getContentView().getMeasuredHeight() > maxHeight)
                maxHeight = item.getContentView().getMeasuredHeight();
            if (item.getContentView().getMeasuredWidth() > maxWidth)
                maxWidth = item.getContentView().getMeasuredWidth();
            totalWidth += + item.getContentView().getMeasuredWidth();
        }

        for (ITB_BaseItem item: items) {
        }

        int pagingItemCount = items.size();
        // At least two items are needed, so gapCount is never zero in the division.
        if (pagingItemCount > 1){
            int gapCount = pagingItemCount - 1;
            int currentSpacing = spacing;
            int leftrightPaddingSum = container.getPaddingLeft() + container.getPaddingRight();
            // Taking the shorter screen side gives the same bound in portrait and landscape, less
            // the container's side padding.
            int validWidth = Math.min(AppContext.getInstance().getAppDisplay().getScreenWidth(),AppContext.getInstance().getAppDisplay().getScreenHeight()) - leftrightPaddingSum;
            if(currentSpacing * gapCount + totalWidth > validWidth) {
                spacing = (validWidth - totalWidth) / gapCount;
                if(orientation == LinearLayout.HORIZONTAL)
                    params.setMargins(0, 0, spacing, 0);
                else
                    params.setMargins(0, 0, 0, spacing);
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts after every insert, so the order in a slot follows itemComparator, not the order of
     * the add calls.
     */
    protected void addToList(ITB_BaseItem item,ArrayList<ITB_BaseItem> list){
        list.add(item);
        Collections.sort(list,itemComparator  );
    }

    /**
     * Searches the centre slot, then left, then right, and removes only the first item with the
     * id; returning straight after remove stops the for-each loop from going on over a changed
     * list. The slot is not laid out again, so the remaining views keep the params they were added
     * with.
     */
    @Override
    public boolean removeItemById(int id) {
        if (!centerItems.isEmpty())
            for (ITB_BaseItem item : centerItems) {
                if (item.getItemId() == id) {
                    centerLayout.removeView(item.getContentView());
                    return centerItems.remove(item);
                }
            }
        if (!leftItems.isEmpty())
            for (ITB_BaseItem item : leftItems) {
                if (item.getItemId() == id) {
                    leftLayout.removeView(item.getContentView());
                    return leftItems.remove(item);
                }
            }

        if (!rightItems.isEmpty())
            for (ITB_BaseItem item : rightItems) {
                if (item.getItemId() == id) {
                    rightLayout.removeView(item.getContentView());
                    return rightItems.remove(item);
                }
            }
        return false;
    }

    /**
     * Re-adds the whole slot that holds the item, which picks up a changed content view; an item
     * in no slot is ignored.
     */
    @Override
    public void updateItem(ITB_BaseItem item) {
        if (leftItems.contains(item))
            layoutItems(leftItems, leftLayout, leftParams);
        else if (centerItems.contains(item))
            layoutItems(centerItems, centerLayout, centerParams);
        else if (rightItems.contains(item))
            layoutItems(rightItems, rightLayout, rightParams);
    }

    @Override
    public boolean removeItemByTag(int tag) {
        // Loops over a combined copy so removeItem can change the real lists during the loop; the
        // order is left, centre, right, and only the first match is removed.
        ArrayList<ITB_BaseItem> all = new ArrayList<>(leftItems);
        all.addAll(centerItems);
        all.addAll(rightItems);
        for (ITB_BaseItem item : all) {
            if (item.getTag() == tag)
                return removeItem(item);
        }
        return false;
    }

    @Override
    public boolean removeItem(ITB_BaseItem item) {
        if (centerItems.contains(item)){
            centerLayout.removeView(item.getContentView());
            return centerItems.remove(item);
        }

        if (leftItems.contains(item)){
            leftLayout.removeView(item.getContentView());
            return leftItems.remove(item);
        }

        if (rightItems.contains(item)){
            rightLayout.removeView(item.getContentView());
            return rightItems.remove(item);
        }
        return false;
    }

    /**
     * Empties all three slots; the title and any custom view stay in place.
     */
    @Override
    public void clearItems() {
        leftLayout.removeAllViews();
        centerLayout.removeAllViews();
        rightLayout.removeAllViews();

        leftItems.clear();
        centerItems.clear();
        rightItems.clear();
    }

    @Override
    public void setTitle(String title) {
        // The default size dimension is converted from pixels to dp before it is passed on as the
        // font size.
        setTitle(title,  DensityUtil.px2dp(AppResource.getDimension("",R.dimen.ui_text_height_bar_title)), AppResource.getColor("",R.color.ui_color_text_grey));
    }

    @Override
    public void setTitle(final String title, final float fontSize, final int fontColor) {
        this.title = title;
        titleLayout.removeAllViews();
        // When StringUtil2 reports the title empty, the title layer is hidden; otherwise a new
        // TitleView built on the application context replaces the old one.
        if (!StringUtil2.isEmpty((CharSequence) this.title)) {
            TitleView titleView = new TitleView(AppContext.getInstance().getApplicationContext());
            titleView.setText(this.title);
            titleView.setTextSize(fontSize);
            titleView.setColors(fontColor);
            titleLayout.addView(titleView.getContentView());
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new size and rebuilds every param from it, so unlike setWidth and setHeight this
     * also resizes the slots and the items.
     */
    public void setSize(int orientation, int width, int height) {
        this.contentHeight = height;
        this.contentWidth = width;
        this.needsRelayout = true;
        applyOrientation(orientation);
    }

    /**
     * Edits the container's current params in place; slot and item params keep the old size until
     * the next full relayout.
     */
    public void setWidth(int width) {
        this.contentWidth = width;
        this.container.getLayoutParams().width = width;
    }

    @Override
    public void setHeight(int height) {
        this.contentHeight = height;
        this.container.getLayoutParams().height = height;
    }

    @Override
    public int getHeight() {
        return this.contentHeight;
    }

    /**
     * Sets one gap for all slots: any per-slot gap already set is overwritten with the same value,
     * and the existing params objects are edited in place before every slot is re-added.
     */
    @Override
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        if (leftGap != null) leftGap = spacing;
        if (centerGap != null) centerGap = spacing;
        if (rightGap != null) rightGap = spacing;

        if (orientation == LinearLayout.HORIZONTAL) {
            leftParams.setMargins(0, 0, this.spacing, 0);
            centerParams.setMargins(0, 0, this.spacing, 0);
            rightParams.setMargins(0, 0, this.spacing, 0);
        } else {
            leftParams.setMargins(0, 0, 0, this.spacing);
            centerParams.setMargins(0, 0, 0, this.spacing);
            rightParams.setMargins(0, 0, 0, this.spacing);
        }

        layoutItems(leftItems, leftLayout, leftParams);
        layoutItems(centerItems, centerLayout, centerParams);
        layoutItems(rightItems, rightLayout, rightParams);
    }

    /**
     * Storing centerGap keeps this centre gap through later relayouts in place of spacing; the
     * other slots are not touched.
     */
    @Override
    public void setCenterSpacing(int center) {
        this.centerGap = center;
        if (orientation == LinearLayout.HORIZONTAL) {
            centerParams.setMargins(0, 0, center, 0);
        } else {
            centerParams.setMargins(0, 0, 0, center);
        }
        layoutItems(centerItems, centerLayout, centerParams);
    }

    /**
     * Replaces the left slot's rules with the vertical ones (top, horizontally centred) plus a
     * bottom margin, whatever the orientation; the next full relayout overwrites them.
     */
    public void setLeftBottomMargin(int bottomMarin) {

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(this.contentWidth, -2);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.setMargins(0, 0, 0, bottomMarin);
        leftLayout.setLayoutParams(relativeParams);
    }

    /**
     * Clears all items, zeroes the container's padding and adds the view over the slots, replacing
     * an earlier custom view; the next addItem removes it again.
     */
    public void setCustomView(View customView) {
        clearItems();

        container.setPadding(0, 0, 0, 0);
        if (this.customView != null)
            container.removeView(this.customView);
        container.addView(customView);
        this.customView = customView;
    }

    @Override
    public View getView() {
        return this.container;
    }

    /**
     * Rebuilds everything for the new orientation; the padding stays zero while a custom view is
     * shown.
     */
    @Override
    public void setHorizontal(boolean horizontal) {
        needsRelayout = true;
        applyOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (customView == null)
            applyPadding();
    }

    /** Gives every item the same width along the bar. */
    @Override
    public void setItemWidth(int width) {
        // Edits the shared params in place, so every item takes this width once its slot is
        // re-added; applyOrientation builds a new lastParams, so the last items lose this width at
        // the next relayout.
        leftParams.width = width;
        centerParams.width = width;
        rightParams.width = width;
        lastParams.width = width;
        layoutItems(leftItems, leftLayout, leftParams);
        layoutItems(centerItems, centerLayout, centerParams);
        layoutItems(rightItems, rightLayout, rightParams);
    }

    /** Lets the centre slot scroll when its items are longer than the bar. */
    @Override
    public void setScrollable(boolean scrollable) {
        // The centre slot counts as wrapped when its parent is either kind of scroll view, so the
        // call does nothing when the state already matches.
        boolean wrapped = centerLayout.getParent() instanceof android.widget.HorizontalScrollView
                || centerLayout.getParent() instanceof android.widget.ScrollView;
        if (scrollable == wrapped)
            return;
        android.view.ViewGroup parent = (android.view.ViewGroup) centerLayout.getParent();
        if (scrollable) {
            // The scroll view takes over the centre slot's index, params and id, so the
            // container's child order and the RIGHT_OF, LEFT_OF, BELOW and ABOVE rules still apply
            // to it.
            android.view.ViewGroup.LayoutParams params = centerLayout.getLayoutParams();
            int index = parent.indexOfChild(centerLayout);
            parent.removeView(centerLayout);
            android.widget.FrameLayout scroller = orientation == LinearLayout.HORIZONTAL
                    ? new android.widget.HorizontalScrollView(container.getContext())
                    : new android.widget.ScrollView(container.getContext());
            scroller.setId(centerLayout.getId());
            // Inside the scroller the slot wraps its content, so it can grow longer than the bar
            // and scroll.
            scroller.addView(centerLayout, new android.widget.FrameLayout.LayoutParams(-2, -2));
            parent.addView(scroller, index, params);
        } else {
            // Unwrapping puts the slot back at the scroll view's index with the scroll view's
            // params.
            android.view.ViewGroup outer = (android.view.ViewGroup) parent.getParent();
            int index = outer.indexOfChild(parent);
            android.view.ViewGroup.LayoutParams params = parent.getLayoutParams();
            parent.removeView(centerLayout);
            outer.removeView(parent);
            outer.addView(centerLayout, index, params);
        }
    }

    public void setInterceptTouch(boolean intercept) {
        container.setInterceptTouch(intercept);
    }

    /**
     * Affects only later addItem calls; the current spacing is not recomputed.
     */
    @Override
    public void setAutoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
    }


    public void setBackgroundColor(int color) {
        if (container != null)
            container.setBackgroundColor(color);
    }


    @Override
    public void setBackgroundResource(int res) {
        if (container != null)
            container.setBackgroundResource(res);
    }

    /**
     * Only changes the visibility of the side slots; items already in them stay in their lists.
     */
    public void setSidesHidden(boolean hideSides) {
        this.sidesHidden = hideSides;
        if (hideSides) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measures each slot unconstrained (MeasureSpec UNSPECIFIED, size 0) and adds up their sizes
     * along the bar; the cross size is the stored contentHeight or contentWidth, which may be a
     * negative layout constant such as WRAP_CONTENT.
     */
    public Point measureSize() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,0);
        int heigthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,0);
        leftLayout.measure(widthMeasureSpec,heigthMeasureSpec);
        centerLayout.measure(widthMeasureSpec,heigthMeasureSpec);
        rightLayout.measure(widthMeasureSpec,heigthMeasureSpec);
        int width = leftLayout.getMeasuredWidth() + centerLayout.getMeasuredWidth() + rightLayout.getMeasuredWidth();
        int height = leftLayout.getMeasuredHeight() + centerLayout.getMeasuredHeight() + rightLayout.getMeasuredHeight();
        if (orientation ==LinearLayout.HORIZONTAL)
            return new Point(width,contentHeight);
        return new Point(contentWidth, height);
    }

    /**
     * Called by BarContainer after each layout pass; while the sides are hidden it respaces the
     * centre items over the bar's length in its orientation.
     */
    public void onBarLayout(int left, int top, int right, int bottom) {
        if (sidesHidden) {
            int width = Math.abs(right - left);
            int height = Math.abs(bottom - top);
            if (this.orientation == LinearLayout.HORIZONTAL) {
                updateCenterSpacing(width);
            } else {
                updateCenterSpacing(height);
            }
        }
    }

    /**
     * Called by BarContainer after each measure pass; it does nothing in this class.
     */
    public void onMeasured(int widthMeasureSpec, int heightMeasureSpec){

    }

    /**
     * Returning early on unchanged spacing matters because this runs inside onLayout and re-adding
     * views asks for another layout; once the value settles, the cycle stops.
     */
    protected void updateCenterSpacing(int containerSize) {
        int newSpacing = this.computeSpacing(this.orientation, containerSize);
        if(this.spacing == newSpacing) {
            return;
        } else {
            this.spacing = newSpacing;
            if(this.orientation == LinearLayout.HORIZONTAL) {
                this.centerLayout.setGravity(Gravity.CENTER);
                this.centerParams.setMargins(0, 0, this.spacing, 0);
            } else {
                this.centerLayout.setGravity(Gravity.CENTER);
                this.centerParams.setMargins(0, 0, 0, this.spacing);
            }

            this.layoutItems(this.centerItems, this.centerLayout, this.centerParams);
        }

    }

    /**
     * Returns 0 for fewer than two centre items. Otherwise it measures each item unconstrained and
     * splits the leftover length into item count + 1 equal parts; only the value after the last
     * item counts. Example: length 1000, padding 20 at each end and three 100px items give (1000 -
     * 40 - 300) / 4 = 165.
     */
    protected int computeSpacing(int orientation, int sideLength) {
        int spacing = 0;
        if(this.centerItems.size() < 2) {
            return spacing;
        } else {
            int totalButtonSize = 0;

            for(int i = 0; i < this.centerItems.size(); ++i) {
                (this.centerItems.get(i)).getContentView().measure(0, 0);
                if(orientation == LinearLayout.HORIZONTAL) {
                    totalButtonSize += (this.centerItems.get(i)).getContentView().getMeasuredWidth();
                } else {
                    totalButtonSize += (this.centerItems.get(i)).getContentView().getMeasuredHeight();
                }

                spacing = (sideLength - this.paddingStart - this.paddingEnd - totalButtonSize) / (this.centerItems.size() + 1);
            }

            return spacing;
        }
    }


    /**
     * Values of 0 or less, such as MATCH_PARENT and WRAP_CONTENT, come back unchanged; positive
     * values are treated as dp and converted to pixels.
     */
    protected int scaleToDensity(int original) {
        if(original <= 0) {
            return original;
        } else {
            AppContext.getInstance().getAppDisplay();
            return  DensityUtil.dp2px(original);
        }
    }

}
