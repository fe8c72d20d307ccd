/*
 * Places and drives a draggable page-number handle on the reader's root layout. The handle shows
 * the current page, a thin divider marks the track, and a centered toast shows the page total.
 * initLayout and relayout compute the two end positions of the track, either horizontally above
 * the bottom bar or vertically at the left or right edge. computeScale then derives the
 * pixel-to-page ratio that offsetForPage, pageForOffset, pageForPosition and updateForPage use to
 * convert between handle positions and pages. Page-change callbacks move the handle to match the
 * document, while setCurrentPage, scrollToPage and the go-to-page dialog send the document view to
 * a chosen page.
 */
package com.ralderia.read.func;

import android.content.Context;
import android.graphics.PointF;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.Constants;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.view.common.PageNumberTextView;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.toolbar.ToolbarManager;

/**
 * Each layout pass must end with computeScale, because pageScale and halfPageOffset depend on the
 * barLength and handleWidth set in that pass. Both initLayout and relayout do this before any
 * positions are converted.
 */
public class PageNavigationBar {
    /**
     * Set only while refreshLayout runs, so that relayout re-reads the root layout size before it
     * recomputes the geometry.
     */
    private boolean refreshing;
    /**
     * Written by isOverflowing: screen width minus view width, or screen height minus view height
     * when the first is not positive. relayout adds it to viewWidth.
     */
    private int overflowDelta;
    /**
     * 1 puts the track horizontally above the bottom bar; 2 and 3 put it vertically at the left
     * and right edges. Every geometry branch tests layoutMode > 1 for the vertical case.
     */
    int layoutMode;
    // handle position (0..1) and the page under it while the handle is dragged
    float scrollRatio;
    int dragState;
    /**
     * When true, updateToCurrentPage, onPageChanged and updateForPage leave the handle where it
     * is.
     */
    boolean disabled;
    float touchStart;
    int lastPage;
    float pageOffsetPx;
    // Pixels per page when positive; negated pages per pixel when the track is shorter than the page count.
    float pageScale;
    /**
     * Half of pageScale, refreshed only when pageScale is positive; pageForPosition adds it as a
     * rounding shift.
     */
    private float halfPageOffset;
    /**
     * Scratch values for updateForPage: half the root height minus the reading offsetY, and the
     * clamped handle position computed from it.
     */
    private float savedPosition;
    private float targetPosition;
    /**
     * Page last requested through setCurrentPage. initLayout resets it to 0, so the next request
     * after a rebuild always navigates.
     */
    private int currentPage;
    /**
     * Root layout size captured by initLayout. relayout reuses it and only overwrites viewWidth
     * while refreshing.
     */
    int viewHeight;
    int viewWidth;
    /**
     * scrollDelta through viewHeightPx are shared scratch values written by pageForOffset,
     * pageForPosition and updateForPage; each call overwrites them. pageOffsetPx holds the in-page
     * offset from the latest pageForPosition call.
     */
    float scrollDelta;
    int pageSteps;
    int pageCount;
    int roundBias;
    float pageFraction;
    int pageIndex;
    float viewHeightPx;
    /**
     * The draggable handle: a RelativeLayout holding numberText, sized handleWidth by handleHeight
     * and moved with setX or setY.
     */
    private RelativeLayout navBar;
    private TextView numberText;
    /**
     * A 0.5 dp line along the track. It is created hidden, and relayout replaces it with a new
     * view on each pass.
     */
    View divider;
    /**
     * Page toast centered in the root layout and hidden after creation; toastTotal is filled with
     * the page count on every layout.
     */
    View toastView;
    TextView toastNumber;
    private TextView toastTotal;
    /**
     * sideMargin and topMargin shorten the far end of the track and grow to 98 dp and 60 dp while
     * the toolbars or the mode dialog are visible. barMargin and leftMargin stay at 10 dp and
     * offset the start.
     */
    private int sideMargin;
    private int topMargin;
    private int leftMargin;
    private int barMargin;
    /**
     * Track length along the active axis; the handle travels barLength minus its own size.
     */
    private float barLength;
    private final float ratio;
    private final int barThickness;
    private final int handleSize;
    /**
     * Sized in layout: 34 dp along the track in both orientations, and 48 dp minus padding across
     * it.
     */
    int handleWidth;
    int handleHeight;
    private View.OnTouchListener touchListener;
    /**
     * Top-left handle positions at the two ends of the track; only the coordinate on the active
     * axis differs between them.
     */
    private PointF startPoint;
    private PointF endPoint;
    /**
     * Handle position that clampedPosition limits to the track.
     */
    PointF currentPoint;
    PointF dragPoint;
    /**
     * View moved vertically by relayout, onBarModeChanged and onReadingModeChanged, so that it
     * sits at the bottom edge or just above the bottom bar.
     */
    private View pageView;
    /**
     * 8 dp taken off the 48 dp handle dimension across the track.
     */
    int padding;
    /**
     * Reader state last handled by onReadingModeChanged. It only ever holds 1 or 4, starting at 1.
     */
    private int mode;

    /**
     * The touch listener and the four PointF objects are created before initLayout, which writes
     * the track ends into startPoint and endPoint and attaches the listener to the new handle.
     */
    public PageNavigationBar(View pageView) {
        this.ratio = 0.5F;
        this.barThickness = 48;
        this.handleSize = 34;
        this.handleWidth = 0;
        this.handleHeight = 0;
        this.touchListener = new PageJumpTouchListener(this);
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.currentPoint = new PointF();
        this.dragPoint = new PointF();
        this.pageView = pageView;
        AppContext.getInstance().getAppDisplay();
        this.padding = DensityUtil.dp2px(8.0F);
        this.mode = 1;
        this.initLayout();
    }

    /**
     * The flag wraps relayout so that only this entry point re-reads the root size. It is cleared
     * afterwards, so later relayout calls from updateToCurrentPage keep the stored size.
     */
    public void refreshLayout() {
        this.refreshing = true;
        this.relayout();
        this.refreshing = false;
    }

    /**
     * Drops the old views, lays everything out again from scratch and puts the handle on the
     * current page. getCurrentPageIndex is 0-based while offsetForPage takes 1-based numbers,
     * hence the +1; initLayout has already set the label.
     */
    public void rebuild() {
        this.removeViews();
        this.initLayout();
        float offset = this.offsetForPage(AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1);
        this.moveTo(offset);
    }

    /**
     * Recomputes the geometry first so the offset comes from the current track ends and scale,
     * then moves the handle and sets the label to the current page.
     */
    public void updateToCurrentPage() {
        if (!this.disabled) {
            this.relayout();
            int page = AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1;
            float offset = this.offsetForPage(page);
            this.moveTo(offset);
            this.setPageNumberText(page);
        }

    }

    /**
     * Skipped until initLayout has created the divider.
     */
    public void removeViews() {
        if (this.divider != null) {
            ViewGroup parent = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
            parent.removeView(this.divider);
            parent.removeView(this.navBar);
            parent.removeView(this.toastView);
        }

    }

    private void setPageNumberText(int page) {
        this.numberText.setText(String.valueOf(page));
    }

    /**
     * Builds the handle, divider and toast from scratch and positions them. The right-edge
     * vertical layout (3) is chosen when the reader state is 2 or the page mode is 2; otherwise
     * the bar runs horizontally. Views are attached only when the document has more than one page,
     * but computeScale and the touch listener are set up either way.
     */
    private void initLayout() {
        this.currentPage = 0;
        if (AppContext.getInstance().getReaderContext().getState() != 2 && AppContext.getInstance().getReaderContext().getDocView().getReadingStatus().pageMode != 2) {
            this.layoutMode = 1;
        } else {
            this.layoutMode = 3;
        }

        AppContext.getInstance().getAppDisplay();
        this.barMargin = DensityUtil.dp2px(10.0F);
        AppContext.getInstance().getAppDisplay();
        this.leftMargin = DensityUtil.dp2px(10.0F);
        AppContext.getInstance().getAppDisplay();
        this.topMargin = DensityUtil.dp2px(10.0F);
        AppContext.getInstance().getAppDisplay();
        this.sideMargin = DensityUtil.dp2px(10.0F);
        int topBarHeight = AppResource.getDimensionPixelSize("ui_topbar_height", R.dimen.ui_topbar_height);
        int bottomBarHeight = AppResource.getDimensionPixelSize("ui_bottombar_height", R.dimen.ui_bottombar_height);
        this.viewHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
        this.viewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        // Height between the top and bottom bars. The vertical track spans it minus barMargin at
        // the top and topMargin at the bottom.
        int calcHeight = this.viewHeight - topBarHeight - bottomBarHeight;
        int calcWidth = this.viewWidth;
        if (this.layoutMode > 1) {
            AppContext.getInstance().getAppDisplay();
            this.handleWidth = DensityUtil.dp2px(48.0F) - this.padding;
            AppContext.getInstance().getAppDisplay();
            this.handleHeight = DensityUtil.dp2px(34.0F);
            // Example: a 2000 px root with 150 px bars and 30 px margins gives calcHeight 1700,
            // barLength 1640, startPoint.y 180 and endPoint.y 1820 minus handleHeight.
            this.barLength = (float) (calcHeight - this.barMargin - this.topMargin);
            this.startPoint.x = (float) (calcWidth - this.handleWidth);
            this.startPoint.y = (float) (topBarHeight + this.barMargin);
            this.endPoint.x = this.startPoint.x;
            this.endPoint.y = this.startPoint.y + this.barLength - (float) this.handleHeight;
        } else {
            AppContext.getInstance().getAppDisplay();
            this.handleWidth = DensityUtil.dp2px(34.0F);
            AppContext.getInstance().getAppDisplay();
            this.handleHeight = DensityUtil.dp2px(48.0F) - this.padding;
            // Example: width 1080 with 30 px margins gives barLength 1020, so the handle runs from
            // x 30 to 1050 minus handleWidth, just above the bottom bar.
            this.barLength = (float) (calcWidth - this.leftMargin - this.sideMargin);
            this.startPoint.x = (float) this.leftMargin;
            this.startPoint.y = (float) (this.viewHeight - bottomBarHeight - this.handleHeight);
            this.endPoint.x = this.startPoint.x + this.barLength - (float) this.handleWidth;
            this.endPoint.y = this.startPoint.y;
        }

        Context context = AppContext.getInstance().getApplicationContext();
        this.navBar = new RelativeLayout(context);
        this.navBar.setId(R.id.rd_pagenavigationbar_num);
        this.navBar.setLayoutParams(new RelativeLayout.LayoutParams(this.handleWidth, this.handleHeight));
        Context context2 = AppContext.getInstance().getApplicationContext();
        this.divider = new LinearLayout(context2);
        // Mode 2 would use the left-edge background, but initLayout itself only produces modes 1
        // and 3.
        if (this.layoutMode > 1) {
            if (this.layoutMode == 2) {
                this.navBar.setBackgroundResource(R.drawable._70000_pagenum_bk_l);
            } else {
                this.navBar.setBackgroundResource(R.drawable._70000_pagenum_bk);
            }

            Context context3 = AppContext.getInstance().getApplicationContext();
            this.numberText = new TextView(context3);
            View numberText = this.divider;
            AppContext.getInstance().getAppDisplay();
            int dp = DensityUtil.dp2px(0.5F);
            numberText.setLayoutParams(new LinearLayout.LayoutParams(dp, (int) this.barLength));
        } else {
            this.navBar.setBackgroundResource(R.drawable._70000_pagenum_bk_s);
            Context context4 = AppContext.getInstance().getApplicationContext();
            this.numberText = new PageNumberTextView(context4);
            View numberText1 = this.divider;
            AppContext.getInstance().getAppDisplay();
            int dp1 = DensityUtil.dp2px(0.5F);
            numberText1.setLayoutParams(new LinearLayout.LayoutParams((int) this.barLength, dp1));
        }

        // -1 is MATCH_PARENT, so the label fills the handle and is centered in it.
        this.numberText.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.numberText.setGravity(Gravity.CENTER);
        this.numberText.setLines(1);
        this.numberText.setEllipsize(TextUtils.TruncateAt.END);
        this.numberText.setTextColor(AppResource.getColor("ui_color_grey_ff3f3f3f", R.color.ui_color_grey_ff3f3f3f));
        this.setPageNumberText(AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1);
        this.navBar.addView(this.numberText);
        this.divider.setBackgroundColor(AppResource.getColor("ui_color_grey_ffbfbfbf", R.color.ui_color_grey_ffbfbfbf));
        // Inflated with no parent, so its size and centering rule are supplied here.
        this.toastView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_pagenum_toast, (ViewGroup) null);
        AppContext.getInstance().getAppDisplay();
        int toastWidth = DensityUtil.dp2px(84.0F);
        AppContext.getInstance().getAppDisplay();
        int toastHeight = DensityUtil.dp2px(76.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toastWidth, toastHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.toastView.setLayoutParams(layoutParams);
        this.toastNumber = (TextView) this.toastView.findViewById(R.id.pagenum_toast_number);
        this.toastTotal = (TextView) this.toastView.findViewById(R.id.pagenum_toast_total);
        this.toastView.setVisibility(View.GONE);
        // The divider is offset across the track by two thirds of the handle, using integer
        // division: a 100 px handle gives 100 / 3 * 2 = 66.
        if (this.layoutMode > 1) {
            this.divider.setX(this.startPoint.x + (float) (this.handleWidth / 3 * 2));
            this.divider.setY(this.startPoint.y);
        } else {
            this.divider.setX(this.startPoint.x);
            this.divider.setY(this.startPoint.y + (float) (this.handleHeight / 3 * 2));
        }

        this.navBar.setX(this.startPoint.x);
        this.navBar.setY(this.startPoint.y);
        AppLogger.debug("jdoe", String.format("pn_layout: -Start( %f, %f)", this.startPoint.x, this.startPoint.y));
        // Single-page documents get no handle on screen. With the toolbar showing, each view is
        // inserted one slot before the toolbar root, so the toolbar stays later in the child list
        // and is drawn over them.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount() > 1) {
            ViewGroup parent = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
            if (ToolbarManager.getInstance().isShowing()) {
                int aPosToolbarIndex = parent.indexOfChild(ToolbarManager.getInstance().getRootView());
                parent.addView(this.divider, aPosToolbarIndex - 1);
                parent.addView(this.navBar, aPosToolbarIndex - 1);
                parent.addView(this.toastView, aPosToolbarIndex - 1);
            } else {
                parent.addView(this.divider);
                parent.addView(this.navBar);
                parent.addView(this.toastView);
            }

            this.divider.setVisibility(View.GONE);
        }

        // computeScale needs the barLength and handleWidth set above, so it must come after them.
        this.computeScale();
        this.navBar.setOnTouchListener(this.touchListener);
        this.toastTotal.setText(String.valueOf(AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount()));
    }

    /**
     * Returns whether the screen is wider, or else taller, than the stored view size, leaving the
     * difference in overflowDelta for relayout.
     */
    private boolean isOverflowing() {
        this.overflowDelta = AppContext.getInstance().getAppDisplay().getScreenWidth() - this.viewWidth;
        if (this.overflowDelta > 0) {
            return true;
        } else {
            this.overflowDelta = AppContext.getInstance().getAppDisplay().getScreenHeight() - this.viewHeight;
            return this.overflowDelta > 0;
        }
    }

    /**
     * Recomputes the margins, track ends and divider for the current layoutMode without recreating
     * the handle or toast, then rescales. Unlike initLayout, it handles layoutMode 2 (left edge),
     * the bar position setting and reader state 4, and it finally repositions pageView to match.
     */
    private void relayout() {
        if (this.refreshing) {
            this.viewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
            if (AppContext.getInstance().getAppDisplay().isPad() && this.isOverflowing()) {
                this.viewWidth += this.overflowDelta;
            }
        }

        // With the toolbars or the mode dialog visible, the far-end margins grow so the track ends
        // before the bars; isDefaultMargin reports which set was used last.
        if (!AppContext.getInstance().getReaderContext().getMainFrame().isToolbarsVisible() && !AppContext.getInstance().getReaderContext().getMainFrame().isModeDialogShowing()) {
            AppContext.getInstance().getAppDisplay();
            this.topMargin = DensityUtil.dp2px(10.0F);
            AppContext.getInstance().getAppDisplay();
            this.sideMargin = DensityUtil.dp2px(10.0F);
        } else {
            AppContext.getInstance().getAppDisplay();
            this.topMargin = DensityUtil.dp2px(60.0F);
            AppContext.getInstance().getAppDisplay();
            this.sideMargin = DensityUtil.dp2px(98.0F);
        }

        AppContext.getInstance().getAppDisplay();
        this.barMargin = DensityUtil.dp2px(10.0F);
        AppContext.getInstance().getAppDisplay();
        this.leftMargin = DensityUtil.dp2px(10.0F);
        int topBarHeight = AppResource.getDimensionPixelSize("ui_topbar_height", R.dimen.ui_topbar_height);
        int bottomBarHeight = AppResource.getDimensionPixelSize("ui_bottombar_height", R.dimen.ui_bottombar_height);
        // Bar position setting, default 1. In state 4 it decides whether the horizontal handle
        // clears the bottom bar and where pageView goes.
        int barPosition = AppContext.getInstance().getSettings().getInt(Constants.PREF_NAME, "annot_bar_position", 1);
        int calcHeight = this.viewHeight - topBarHeight - bottomBarHeight;
        int calcWidth = this.viewWidth;
        ViewGroup parent = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
        // The divider is replaced by a fresh view on each pass and re-inserted one slot before the
        // handle in the child list.
        parent.removeView(this.divider);
        Context context = AppContext.getInstance().getApplicationContext();
        this.divider = new LinearLayout(context);
        if (this.layoutMode > 1) {
            AppContext.getInstance().getAppDisplay();
            this.handleWidth = DensityUtil.dp2px(48.0F) - this.padding;
            AppContext.getInstance().getAppDisplay();
            this.handleHeight = DensityUtil.dp2px(34.0F);
            if (this.layoutMode == 2) {
                this.startPoint.x = 0.0F;
                this.endPoint.x = this.startPoint.x;
            } else {
                this.startPoint.x = (float) (calcWidth - this.handleWidth);
                this.endPoint.x = this.startPoint.x;
            }

            this.barLength = (float) (calcHeight - this.barMargin - this.topMargin);
            this.startPoint.y = (float) (topBarHeight + this.barMargin);
            this.endPoint.y = this.startPoint.y + this.barLength - (float) this.handleHeight;
            View dividerView = this.divider;
            AppContext.getInstance().getAppDisplay();
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(0.5F), (int) this.barLength));
        } else {
            AppContext.getInstance().getAppDisplay();
            this.handleWidth = DensityUtil.dp2px(34.0F);
            AppContext.getInstance().getAppDisplay();
            this.handleHeight = DensityUtil.dp2px(48.0F) - this.padding;
            this.barLength = (float) (calcWidth - this.leftMargin - this.sideMargin);
            this.startPoint.x = (float) this.leftMargin;
            // In state 4 with a bar position other than 1, no bottom bar space is reserved, so the
            // handle sits on the bottom edge.
            if (AppContext.getInstance().getReaderContext().getState() == 4 && barPosition != 1) {
                this.startPoint.y = (float) (this.viewHeight - this.handleHeight);
            } else {
                this.startPoint.y = (float) (this.viewHeight - bottomBarHeight - this.handleHeight);
            }

            this.endPoint.x = (float) this.leftMargin + this.barLength - (float) this.handleWidth;
            this.endPoint.y = this.startPoint.y;
            AppContext.getInstance().getAppDisplay();
            this.divider.setLayoutParams(new LinearLayout.LayoutParams((int) this.barLength, DensityUtil.dp2px(0.5F)));
        }

        parent.addView(this.divider, parent.indexOfChild(this.navBar) - 1);
        this.divider.setBackgroundColor(AppResource.getColor("ui_color_grey_ffbfbfbf", R.color.ui_color_grey_ffbfbfbf));
        this.divider.setVisibility(View.GONE);
        if (this.layoutMode > 1) {
            if (this.layoutMode == 2) {
                // On the left edge the divider sits one third into the handle, on the right two
                // thirds: a 60 px handle gives 20 or 40.
                this.divider.setX(this.startPoint.x + (float) (this.handleWidth / 3));
            } else {
                this.divider.setX(this.startPoint.x + (float) (this.handleWidth / 3 * 2));
            }

            this.divider.setY(this.startPoint.y);
        } else {
            this.divider.setX(this.startPoint.x);
            this.divider.setY(this.startPoint.y + (float) (this.handleHeight / 3 * 2));
        }

        this.navBar.setX(this.startPoint.x);
        this.navBar.setY(this.startPoint.y);
        AppLogger.debug("jdoe", String.format("pn_layout: Start( %f, %f)", this.startPoint.x, this.startPoint.y));
        this.computeScale();
        this.toastTotal.setText(String.valueOf(AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount()));
        // In landscape state 4 with the bar moved off position 1, pageView is pinned to the bottom
        // edge. In portrait state 4 with position 1, it sits above the bottom bar.
        if (this.viewWidth > this.viewHeight && AppContext.getInstance().getReaderContext().getState() == 4 && barPosition > 1) {
            float i1 = (float) (this.viewHeight - this.pageView.getHeight());
            this.pageView.setY(i1);
        }

        if (this.viewWidth < this.viewHeight && AppContext.getInstance().getReaderContext().getState() == 4 && barPosition == 1) {
            float i2 = (float) (this.viewHeight - bottomBarHeight - this.pageView.getHeight());
            this.pageView.setY(i2);
        }

    }

    /**
     * Tablet-only move of the handle and pageView for a new bar mode, without recomputing the
     * scale. A horizontal bar drops to the bottom edge for any mode other than 1 and returns above
     * the bottom bar for mode 1. Mode 2 while on the left edge moves the vertical bar right
     * (layoutMode 3), and mode 3 while on the right moves it left (layoutMode 2), each with its
     * own background. Other pairs leave the bar as it is.
     */
    public void onBarModeChanged(int orientation, int mode) {
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            int bottomBarHeight = AppResource.getDimensionPixelSize("ui_bottombar_height", R.dimen.ui_bottombar_height);
            AppContext.getInstance().getSettings().getInt(Constants.PREF_NAME, "annot_bar_position", 1);
            if (mode != 1 && this.layoutMode == 1) {
                this.startPoint.y = (float) (this.viewHeight - this.handleHeight);
                this.endPoint.y = this.startPoint.y;
                this.divider.setY(this.startPoint.y + (float) (this.handleHeight / 3 * 2));
                this.navBar.setY(this.startPoint.y);
                float i = (float) (this.viewHeight - this.pageView.getHeight());
                this.pageView.setY(i);
            } else if (mode == 1 && this.layoutMode == 1) {
                this.startPoint.y = (float) (this.viewHeight - bottomBarHeight - this.handleHeight);
                this.endPoint.y = this.startPoint.y;
                this.divider.setY(this.startPoint.y + (float) (this.handleHeight / 3 * 2));
                this.navBar.setY(this.startPoint.y);
                float i1 = (float) (this.viewHeight - bottomBarHeight - this.pageView.getHeight());
                this.pageView.setY(i1);
            } else if (mode == 1 && this.layoutMode > 1) {
                float i2 = (float) (this.viewHeight - bottomBarHeight - this.pageView.getHeight());
                this.pageView.setY(i2);
            } else if (mode == 2 && this.layoutMode == 2) {
                // Only x changes here, so the track length and pageScale stay valid. The divider
                // goes two thirds into the handle, as relayout places it for layoutMode 3.
                this.startPoint.x = (float) (this.viewWidth - this.handleWidth);
                this.endPoint.x = this.startPoint.x;
                this.divider.setX(this.startPoint.x + (float) (this.handleWidth / 3 * 2));
                this.navBar.setX(this.startPoint.x);
                this.layoutMode = 3;
                this.navBar.setBackgroundResource(R.drawable._70000_pagenum_bk);
                // this.mode is 4 only after onReadingModeChanged has seen reader state 4.
                if (this.viewWidth > this.viewHeight && this.mode == 4) {
                    float i3 = (float) (this.viewHeight - this.pageView.getHeight());
                    this.pageView.setY(i3);
                }
            } else if (mode == 3 && this.layoutMode == 3) {
                this.startPoint.x = 0.0F;
                this.endPoint.x = this.startPoint.x;
                this.divider.setX(this.startPoint.x + (float) (this.handleWidth / 3));
                this.navBar.setX(this.startPoint.x);
                this.layoutMode = 2;
                this.navBar.setBackgroundResource(R.drawable._70000_pagenum_bk_l);
                if (this.viewWidth > this.viewHeight && this.mode == 4) {
                    float i4 = (float) (this.viewHeight - this.pageView.getHeight());
                    this.pageView.setY(i4);
                }
            }
        }

    }

    /**
     * Clamps currentPoint on the active axis to the range from start to end. With start 30 and end
     * 990, an x of 1200 gives 990 and an x of 10 gives 30.
     */
    final float clampedPosition() {
        if (this.layoutMode > 1) {
            return this.currentPoint.y <= this.startPoint.y ? this.startPoint.y : (this.currentPoint.y >= this.endPoint.y ? this.endPoint.y : this.currentPoint.y);
        } else {
            return this.currentPoint.x <= this.startPoint.x ? this.startPoint.x : (this.currentPoint.x >= this.endPoint.x ? this.endPoint.x : this.currentPoint.x);
        }
    }

    /**
     * Sets only the handle's coordinate on the active axis. target is an absolute position, such
     * as offsetForPage returns; the label text is not touched.
     */
    void moveTo(float target) {
        AppLogger.debug("jdoe", "MoveTo: " + target);
        if (this.layoutMode > 1) {
            this.navBar.setY(target);
        } else {
            this.navBar.setX(target);
        }

    }

    /**
     * Derives pageScale from the handle's travel, usableLength = barLength - handleWidth. One page
     * gives a scale of 1; the vertical bar counts pageCount - 0.5 pages. Example: 900 px of travel
     * and 10 pages horizontally give 9 steps, so 100 px per page and halfPageOffset 50. 2000 pages
     * give 1999 steps over 900 px, so pageScale is -2.221 (pages per pixel), and halfPageOffset
     * keeps its earlier value.
     */
    private void computeScale() {
        float trackLength = this.barLength;
        float pageCount = (float) AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();
        float usableLength = trackLength - (float) this.handleWidth;
        if (pageCount == 1.0F) {
            this.pageScale = 1.0F;
        } else {
            float effectivePages = this.layoutMode > 1 ? (float) ((double) pageCount - 0.5D) : pageCount;
            float effectivePages1 = effectivePages - 1.0F;
            if (effectivePages1 > usableLength) {
                this.pageScale = -(effectivePages1 / usableLength);
            } else {
                this.pageScale = usableLength / effectivePages1;
                this.halfPageOffset = (float) ((double) this.pageScale * 0.5D);
            }
        }

    }

    /**
     * Maps a 1-based page number to an absolute handle position. The last page and page 1 snap
     * exactly to the ends, so pageForOffset can recognize them by equality. Other pages use (page
     * - 1) * pageScale when the scale is positive, or page / |pageScale| when it is negative, then
     * are capped at the end and shifted by the start. Example: pageScale 100, start x 30 and page
     * 4 give 330; pageScale -2.221 and page 500 give about 255.
     */
    final float offsetForPage(int page) {
        float offset = 0.0F;
        if (page == AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount()) {
            if (this.layoutMode > 1) {
                offset = this.endPoint.y;
            } else {
                offset = this.endPoint.x;
            }

            return offset;
        } else if (page == 1) {
            if (this.layoutMode > 1) {
                offset = this.startPoint.y;
            } else {
                offset = this.startPoint.x;
            }

            return offset;
        } else {
            if (this.pageScale > 0.0F) {
                offset = (float) (page - 1) * this.pageScale;
            } else {
                offset = (float) page / Math.abs(this.pageScale);
            }

            if (this.layoutMode > 1) {
                if (this.startPoint.y + offset > this.endPoint.y) {
                    return this.endPoint.y;
                }

                offset += this.startPoint.y;
            } else {
                if (this.startPoint.x + offset > this.endPoint.x) {
                    return this.endPoint.x;
                }

                offset += this.startPoint.x;
            }

            return offset;
        }
    }

    /**
     * Converts a handle position back to a 1-based page, capped at the page count; exact end
     * positions return 1 or the page count. With a positive scale it truncates delta / pageScale,
     * first adding 1 when pages are more than 20 px apart. With a negative scale it truncates
     * delta times pages per pixel. Example: start 30, pageScale 100 and offset 330 give (int)(3 +
     * 1) = 4, matching offsetForPage(4).
     */
    int pageForOffset(float offset) {
        this.pageCount = AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();
        if (this.pageScale > 0.0F) {
            if (this.pageScale > 20.0F) {
                this.roundBias = 1;
            } else {
                this.roundBias = 0;
            }

            if (this.layoutMode > 1) {
                if (offset == this.startPoint.y) {
                    return 1;
                }

                if (offset == this.endPoint.y) {
                    return this.pageCount;
                }

                this.scrollDelta = offset - this.startPoint.y;
                this.pageSteps = (int) (this.scrollDelta / this.pageScale + (float) this.roundBias);
            } else {
                if (offset == this.startPoint.x) {
                    return 1;
                }

                if (offset == this.endPoint.x) {
                    return this.pageCount;
                }

                this.scrollDelta = offset - this.startPoint.x;
                this.pageSteps = (int) (this.scrollDelta / this.pageScale + (float) this.roundBias);
            }
        } else {
            if (this.layoutMode > 1) {
                if (offset == this.startPoint.y) {
                    return 1;
                }

                if (offset == this.endPoint.y) {
                    return this.pageCount;
                }

                this.scrollDelta = offset - this.startPoint.y;
                this.pageSteps = (int) (this.scrollDelta * Math.abs(this.pageScale));
            } else {
                if (offset == this.startPoint.x) {
                    return 1;
                }

                if (offset == this.endPoint.x) {
                    return this.pageCount;
                }

                this.scrollDelta = offset - this.startPoint.x;
                this.pageSteps = (int) (this.scrollDelta * Math.abs(this.pageScale));
            }
        }

        if (this.pageSteps > this.pageCount) {
            return this.pageCount;
        }

        return this.pageSteps;
    }

    /**
     * Vertical-only conversion from a handle y to a 1-based page, with the in-page offset left in
     * pageOffsetPx. Past the first half step, the delta is shifted by halfPageOffset before it is
     * divided by pageScale. The integer part picks the page, and the fraction is scaled by that
     * page's height. Example: start y 100, pageScale 100, y 280: delta 180 becomes 230, giving 2.3
     * pages, index 2, page 3. With a 1000 px page and an 800 px root, pageOffsetPx is 300 - 400 =
     * -100.
     */
    int pageForPosition(float screenPos) {
        this.pageOffsetPx = 0.0F;
        if (screenPos == this.startPoint.y) {
            return 1;
        } else if (screenPos == this.endPoint.y) {
            return AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();
        } else {
            this.scrollDelta = screenPos - this.startPoint.y;
            if (this.scrollDelta >= this.halfPageOffset) {
                this.scrollDelta += this.halfPageOffset;
            }

            this.pageFraction = this.scrollDelta / this.pageScale;
            this.pageIndex = (int) this.pageFraction;
            this.viewHeightPx = (float) AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.pageIndex);
            if (pageView != null) {
                // For the first page the half-height terms cancel, so its offset is just the
                // fraction of the page height; later pages get that value minus half the root
                // height.
                if (this.pageIndex == 0) {
                    this.pageOffsetPx = (this.pageFraction - (float) this.pageIndex) * pageView.getPageViewHeight() + this.viewHeightPx / 2.0F;
                } else {
                    this.pageOffsetPx = (this.pageFraction - (float) this.pageIndex) * pageView.getPageViewHeight();
                }

                this.pageOffsetPx -= this.viewHeightPx / 2.0F;
            } else {
                float pageHeight = AppContext.getInstance().getReaderContext().getDocView().getPageHeight(this.pageIndex);
                if (this.pageIndex == 0) {
                    this.pageOffsetPx = (this.pageFraction - (float) this.pageIndex) * pageHeight + this.viewHeightPx / 2.0F;
                } else {
                    this.pageOffsetPx = (this.pageFraction - (float) this.pageIndex) * pageHeight;
                }

                this.pageOffsetPx -= this.viewHeightPx / 2.0F;
            }

            return this.pageIndex + 1;
        }
    }

    /**
     * curPageIndex is passed unchanged to offsetForPage, which reads it as a 1-based number, and
     * is shown as the label.
     */
    public void onPageChanged(int curPageIndex) {
        if (!this.disabled) {
            AppLogger.debug("jdoe", "onCurrentPageChanged ");
            float offset = this.offsetForPage(curPageIndex);
            this.moveTo(offset);
            this.setPageNumberText(curPageIndex);
        }

    }

    /**
     * Places the vertical handle from the scroll position instead of in whole-page steps, and only
     * when pageScale is positive. page is a 0-based index passed to getPageView. Half the root
     * height minus offsetY, divided by the page height, gives the fraction added to page. Example:
     * root 800, offsetY -200, page height 1000, page 3, pageScale 100 and start y 100 give 0.6,
     * then 3.6 pages, then 360 px, so the handle sits at 460.
     */
    public void updateForPage(int page) {
        if (!this.disabled && this.layoutMode > 1 && this.pageScale > 0.0F) {
            this.savedPosition = AppContext.getInstance().getReaderContext().getDocView().getReadingStatus().offsetY;
            this.viewHeightPx = (float) AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page);
            // the reader's first layout can come after the document opened and before its pages
            // are loaded: the handle follows once the page is there
            if (pageView == null)
                return;
            this.savedPosition = this.viewHeightPx / 2.0F - this.savedPosition;
            // On page index 0, a fraction below 0.6 pins the handle to the start of the track.
            if ((double) (this.savedPosition / pageView.getPageViewHeight()) < 0.6D && page == 0) {
                this.targetPosition = this.startPoint.y;
            } else {
                this.pageFraction = this.savedPosition / pageView.getPageViewHeight() + (float) page;
                this.scrollDelta = this.pageFraction * this.pageScale;
                AppLogger.debug("jdoe", String.format("--77-- Ypos %f, numf %f, len %f", this.savedPosition, this.pageFraction, this.scrollDelta));
                this.targetPosition = this.scrollDelta + this.startPoint.y;
                // Large fractions or negative offsets can reach past the track, so the result is
                // clamped to its ends.
                if (this.targetPosition <= this.startPoint.y) {
                    this.targetPosition = this.startPoint.y;
                } else if (this.targetPosition >= this.endPoint.y) {
                    this.targetPosition = this.endPoint.y;
                }
            }

            this.moveTo(this.targetPosition);
        }
    }

    /**
     * True when the last layout used the 10 dp side margin, that is, neither the toolbars nor the
     * mode dialog were visible; initLayout also uses 10 dp.
     */
    public boolean isDefaultMargin() {
        AppContext.getInstance().getAppDisplay();
        return this.sideMargin == DensityUtil.dp2px(10.0F);
    }

    /**
     * Navigates only when the 1-based page differs from the one last requested, so repeated calls
     * with the same page do not issue gotoPage again. The view gets page - 1 with zero offsets.
     */
    final void setCurrentPage(int page) {
        if (this.currentPage != page) {
            this.currentPage = page;
            AppContext.getInstance().getReaderContext().getDocView().gotoPage(this.currentPage - 1, 0.0F, 0.0F, false);
            this.setPageNumberText(page);
        }

    }

    /**
     * Unlike setCurrentPage, it always navigates, and passes pageOffset (for example the
     * pageOffsetPx value) as the third gotoPage argument.
     */
    void scrollToPage(int page, float pageOffset) {
        AppContext.getInstance().getReaderContext().getDocView().gotoPage(page - 1, 0.0F, pageOffset, false);
        this.setPageNumberText(page);
    }

    /**
     * Shows only the handle; the divider and toast keep their visibility.
     */
    public void show() {
        this.navBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.navBar.setVisibility(View.GONE);
        this.divider.setVisibility(View.GONE);
        this.toastView.setVisibility(View.GONE);
    }

    /**
     * Adds or removes all three views. Adding uses the same toolbar-aware insertion as initLayout
     * but without the page-count check. Pass true only while the views are detached, since
     * ViewGroup.addView throws for a child that already has a parent.
     */
    public void attachViews(boolean enable) {
        ViewGroup parent = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();
        if (enable) {
            if (ToolbarManager.getInstance().isShowing()) {
                int bvIndex = parent.indexOfChild(ToolbarManager.getInstance().getRootView());
                parent.addView(this.divider, bvIndex - 1);
                parent.addView(this.navBar, bvIndex - 1);
                parent.addView(this.toastView, bvIndex - 1);
            } else {
                parent.addView(this.divider);
                parent.addView(this.navBar);
                parent.addView(this.toastView);
            }
        } else {
            parent.removeView(this.divider);
            parent.removeView(this.navBar);
            parent.removeView(this.toastView);
        }

    }

    /**
     * Opens a number-only input dialog whose prompt appends the current 1-based page and the
     * total, for example "(5/120)". OK starts disabled; PageInputWatcher receives the field and
     * the OK button, and PageJumpClickListener receives the field and the dialog. The keyboard is
     * requested after show().
     */
    final void showGotoPageDialog() {
        PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("", R.string.fx_string_gotopage));
        TextView textView = dialog.getPromptView();
        EditText editText = dialog.getInputEditText();
        View okButton = dialog.getOkButton();
        String label = AppResource.getString("", R.string.rd_pagejump_enter_text)
                + " (" + (AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1) + "/"
                + AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount() + ")";
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new PageInputWatcher(this, editText, okButton));
        dialog.getCancelButton().setOnClickListener(new DialogDismissListener(this, dialog));
        okButton.setOnClickListener(new PageJumpClickListener(this, editText, dialog));
        textView.setText(label);
        dialog.getOkButton().setEnabled(false);
        dialog.show();
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Tablet-only reaction to a reader state change. Because this.mode only holds 1 or 4, the
     * early return fires only for state 1 or 4 when that state was already handled; any other
     * state runs the non-4 branch every time. The local mode is the bar position setting. State 4
     * pins pageView to the bottom in landscape when the bar is moved, then lets onBarModeChanged
     * move the bar. Otherwise a left bar moves right, a horizontal bar returns above the bottom
     * bar, and pageView goes above the bottom bar.
     */
    public void onReadingModeChanged() {
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            if (this.mode == AppContext.getInstance().getReaderContext().getState()) {
                return;
            }

            int mode = AppContext.getInstance().getSettings().getInt(Constants.PREF_NAME, "annot_bar_position", 1);
            if (AppContext.getInstance().getReaderContext().getState() == 4) {
                this.mode = 4;
                if (mode > 1 && this.layoutMode > 1 && this.viewWidth > this.viewHeight) {
                    float y = (float) (this.viewHeight - this.pageView.getHeight());
                    this.pageView.setY(y);
                }

                this.onBarModeChanged(1, mode);
            } else {
                this.mode = 1;
                if (this.layoutMode == 2) {
                    this.onBarModeChanged(0, 2);
                }

                if (this.layoutMode == 1) {
                    this.onBarModeChanged(0, 1);
                }

                float y1 = (float) (this.viewHeight - AppResource.getDimension("", R.dimen.ui_bottombar_height) - this.pageView.getHeight());
                this.pageView.setY(y1);
            }
        }

    }
}
