/*
 * Drives the in-document search UI: a top input bar, a center row split into a dimmed left strip
 * and a sliding result panel, and a bottom bar with previous, results and next buttons. Small
 * listener classes in this package read and write the panel's package-private fields directly, so
 * searching, checkedCount, keyword and emptyInput are state they all share. A search starts in
 * doSearch, and the result panel reports back through SearchResultHandler. Mark requests, page
 * changes and cancel go out to the host through SearchListener.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.calrilin.tools.dialog.VisitorDialog;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.config.ConvertUrlProvider;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchViewPanel {
    public LinearLayout topLayout;
    public EditText searchInput;
    public ImageView clearButton;
    private Button cancelButton;
    public LinearLayout shadowLayout;
    public LinearLayout centerLayout;
    public View leftView;
    public RelativeLayout rightLayout;
    TextView totalText;
    public ListView resultList;
    public ProgressBar progressBar;
    public RelativeLayout bottomLayout;
    private ViewGroup markButton;
    private LinearLayout totalLayout;
    private TextView resultText;
    private ITB_BaseItem resultItem;
    private ITB_BaseBar toolBar;
    CheckBox selectAllBox;
    public DM_Document.SearchResult currentResult;
    public int currentPage;
    /**
     * Starts as an empty list, but doSearch sets it to null until showResult stores the rects of
     * the next hit, so readers must handle null.
     */
    public List<RectF> highlightRects;
    public SearchPanel searchTask;
    private View rootView;
    public String keyword;
    boolean searchStarted;
    /**
     * True from doSearch until the result panel calls isPageVisible; while true, select-all cannot
     * enable marking and showCheckedCount leaves the mark button alone.
     */
    boolean searching;
    /**
     * Number of checked results: select-all sets it to 0 or to the full result count, and
     * showCheckedCount sets it to the reported value.
     */
    int checkedCount;
    DocView docHandle;
    Context context;
    AppContext appHelper;
    SearchListener listener;
    /**
     * The dialog last built by showVisitorDialog, kept so onVipStatusChanged can rebuild it and
     * VisitorDialogListener can dismiss it.
     */
    VisitorDialog visitorDialog;
    /**
     * Membership flag last passed to onVipStatusChanged; it starts false and is handed to each new
     * dialog.
     */
    private boolean vipFlag;
    private ImageView vipCrown;

    /**
     * Host callbacks: canNavigate's result is returned from isPageVisible and isFinished,
     * onPageSelected gets the page of each shown result, onMarkRequested the checked hits, and
     * onCancel runs on the cancel button.
     */
    public interface SearchListener{
        boolean canNavigate();
        void onPageSelected(int page);
        void onMarkRequested(ArrayList<DM_Document.TextHit> hits);
        void onCancel();
    }

    public SearchViewPanel(View view, DocView dv){
        highlightRects = new ArrayList<RectF>();
        context = AppContext.getInstance().getApplicationContext();
        appHelper = AppContext.getInstance();
        rootView = view;
        docHandle = dv;
        // initViews must run before bindListeners, which attaches listeners to prevItem, nextItem
        // and resultItem and uses other views that only initViews looks up.
        initViews();
        bindListeners();
    }

    public void initViews() {
        topLayout = (LinearLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_ll_top", R.id.rd_search_ll_top));
		searchInput = (EditText) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "top_et_content", R.id.top_et_content));
        clearButton = (ImageView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "top_iv_clear", R.id.top_iv_clear));
        cancelButton = (Button) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "top_bt_cancel", R.id.top_bt_cancel));
        shadowLayout = (LinearLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "top_ll_shadow", R.id.top_ll_shadow));
        centerLayout = (LinearLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_ll_center", R.id.rd_search_ll_center));
        leftView = rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_center_left", R.id.rd_search_center_left));
        rightLayout = (RelativeLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_center_right", R.id.rd_search_center_right));
        totalText = (TextView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "center_tv_total_number", R.id.center_tv_total_number));
        progressBar = (ProgressBar) rootView.findViewById(R.id.center_tv_progress);
        resultList = (ListView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "center_lv_result_list", R.id.center_lv_result_list));
        selectAllBox = (CheckBox) rootView.findViewById(R.id.center_tv_selectall);
        markButton = rootView.findViewById(R.id.center_tv_mark);
        totalLayout = (LinearLayout) rootView.findViewById(R.id.center_tv_total_ly);
        resultText = rootView.findViewById(R.id.tv_search_result);
        vipCrown = rootView.findViewById(R.id.iv_vip_crown);

        bottomLayout = (RelativeLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_ll_bottom", R.id.rd_search_ll_bottom));

        prevItem = new TitleView(AppContext.getInstance().getApplicationContext());
        resultItem = new TitleView(AppContext.getInstance().getApplicationContext());
        nextItem = new TitleView(AppContext.getInstance().getApplicationContext());
        prevItem.setImageRes(R.drawable._30500_rd_search_previous);
        resultItem.setImageRes(R.drawable._30500_rd_search_result);
        nextItem.setImageRes(R.drawable._30500_rd_search_next);
        toolBar = new BottomToolBar(AppContext.getInstance().getApplicationContext());
        toolBar.addItem(prevItem, ITB_BaseBar.TB_Position.Position_CENTER);
        toolBar.addItem(resultItem, ITB_BaseBar.TB_Position.Position_CENTER);
        toolBar.addItem(nextItem, ITB_BaseBar.TB_Position.Position_CENTER);

        if (AppContext.getInstance().getAppDisplay().isPad()) {
            toolBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad));
        }else {
            toolBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_phone));
        }
        toolBar.setAutoSpacing(true);
        bottomLayout.addView(toolBar.getContentView());


        searchInput.setFocusable(true);
        // The input takes focus at once so typing can start without a tap.
        searchInput.requestFocus();

        // Initial layout: the center area is visible but translucent, and the left strip, result
        // panel and bottom bar stay hidden until a search shows them.
        centerLayout.setVisibility(View.VISIBLE);
        centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent));
        leftView.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        updateLayoutWeights();
        selectAllBox.setOnClickListener(new CheckAllClickListener(this));

        markButton.setOnClickListener(new SearchModeClickListener(this));
    }

    /**
     * Members get the input shown and the redaction module's purchaseSubscription called when that
     * module exists; non-members are sent to the membership page with the value 62006, a title and
     * a URL from ConvertUrlProvider.
     */
    public void checkVipAndSearch(){
        Logger.log("searchView" + AccountManager.getInstance().isVip());
        if(AccountManager.getInstance().isVip()){
            searchInput.setVisibility(View.VISIBLE);
            AppModule module = AppContext.getInstance().getModuleByName("RedactionModule");
            if (module != null) {
                ((RedactionModule)module).purchaseSubscription();
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.KEY_TITLE, "开通会员");
            bundle.putString(BundleKeys.KEY_PARAM, ConvertUrlProvider.getUrl("ydwddbss"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62006, "/accountmodule/vipactivity",
                    bundle);
        }
    }

    /**
     * Builds a TextHit from the page, sentence and rects of each checked result whose sentence is
     * not "tag", and calls the host only when there is at least one; for example, three results
     * with two checked, one of them "tag", send one hit.
     */
    final void markSelectedItems(){
        ArrayList<DM_Document.SearchResult> results = searchTask.getResults();
        ArrayList<DM_Document.TextHit> hits = new ArrayList<DM_Document.TextHit>();
        for(DM_Document.SearchResult result : results) {
            if(result.mChecked && !result.mSentence.equals("tag")) {
                hits.add(new DM_Document.TextHit(result.mPageIndex, result.mSentence, result.mRects));
            }
        }
        AppLogger.debug("search_dbg", String.format("MarkSelectedItem : %d", hits.size()));
        if(hits.size() > 0){
            this.listener.onMarkRequested(hits);
        }
    }

    /**
     * One instance serves the clear, cancel, top bar, left strip and result panel views, which it
     * tells apart by view id.
     */
    private View.OnClickListener clickListener = new TopBarClickListener(this);

    private View.OnKeyListener keyListener = new SearchKeyListener(this);

	/**
	 * Keeps emptyInput and the clear button in step with the text: any character shows the button,
	 * and an empty box hides it while keeping its space; SearchKeyListener skips Enter while
	 * emptyInput is true.
	 */
	public class SearchTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
				emptyInput = false;
			} else {
				clearButton.setVisibility(View.INVISIBLE);
				emptyInput = true;
			}
		}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
	}

    /**
     * Starts true because the box starts empty.
     */
    boolean emptyInput = true;
    // Incremented on every new search; handed to the result panel as the current search token.
	long searchId = 0;
    /**
     * searchTask is created last, after the buttons are wired, and its SearchResultHandler gets
     * this panel so that callbacks can reach the views; prev and next start disabled until a
     * result arrives.
     */
    public void bindListeners() {
		searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnKeyListener(keyListener);
        searchInput.setOnClickListener(new ToolbarClickListener(this));
        clearButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

		topLayout.setOnClickListener(clickListener);
        leftView.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);


        resultItem.setOnClickListener(new ShowBarClickListener(this));
        prevItem.setOnClickListener(new PreviousClickListener(this));
        nextItem.setOnClickListener(new NextClickListener(this));
        prevItem.setEnabled(false);
        nextItem.setEnabled(false);

        centerLayout.setOnTouchListener(new MoveTouchListener(this));
        bottomLayout.setOnTouchListener(new ConsumeTouchListener(this));

		searchTask = new SearchResultPanel(this, docHandle);
		searchTask.setListener(new SearchResultHandler(this));
    }

    /**
     * Resets the panel for a new search in this order: marks it as running, unchecks everything,
     * clears the count, increments searchId, empties the results, sets currentIndex to -1 so no
     * result is current, shows the spinner, and then starts searching. It ends with every result
     * checked but marking off, which SearchResultHandler turns on later.
     */
    void doSearch(String keyword) {
        searching = true;
        uncheckAll();
        totalText.setText("");
        searchId ++;
        searchTask.clearResults();
        searchTask.currentIndex = -1;
        highlightRects = null;
        progressBar.setVisibility(View.VISIBLE);
        // The module gets the field this.keyword with 0, while searchPage gets the parameter; both
        // callers pass the keyword field, so the two match.
        appHelper.getSearchModule().search(docHandle.getDocument(), this.keyword, 0);
        searchTask.searchPage(keyword, 0);
        selectAllBox.setChecked(true);
        searchTask.checkAll(true);
        setMarkEnabled(false);
    }

    /**
     * setText("") also fires the text watcher, which sets emptyInput to true.
     */
    final void clearInput() {
        searchInput.setText("");
        clearButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Created in initViews and disabled in bindListeners; SearchResultHandler enables them by
     * result position.
     */
    ITB_BaseItem prevItem;
    ITB_BaseItem nextItem;

    final void goPrevious() {
        searchTask.gotoPrevious();
    }

    final void goNext() {
        searchTask.gotoNext();
    }

    /**
     * After the sign-in or purchase the visitor dialog led to, the mark action runs again: a
     * member now marks, anyone else is offered membership once more.
     */
    public void continueAfterLogin() {
        // The flag is refreshed first so that any rebuilt dialog gets the current membership;
        // performClick then runs SearchModeClickListener again.
        onVipStatusChanged(AccountManager.getInstance().isVip());
        markButton.performClick();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Also recomputes the center split, because updateLayoutWeights reads the current device and
     * orientation.
     */
    public void onVipStatusChanged(boolean isVip) {
        updateLayoutWeights();
        vipFlag = isVip;
        // Recreate an open dialog so it reflects the new state.
        if (visitorDialog != null && visitorDialog.isShowing()) {
            visitorDialog.dismiss();
            showVisitorDialog();
        }
    }

    /**
     * Each call builds a new dialog with the value 3 and vipFlag, replacing the reference that
     * VisitorDialogListener later dismisses.
     */
    final void showVisitorDialog(){
        visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(),
                3, vipFlag);
        visitorDialog.setListener(new VisitorDialogListener(this));
        visitorDialog.show();
    }

    /**
     * Zero widths make the split follow weights alone: on a pad it is 2:1 left to right in
     * landscape and 1:1 in portrait, and on a phone it is 1:4 in both orientations, so the result
     * panel takes four fifths of the row.
     */
    private void updateLayoutWeights(){
        LinearLayout.LayoutParams leftLp = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        if (appHelper.getAppDisplay().isPad()) {
            if (appHelper.getAppDisplay().isLandscape()) {
                leftLp.width = 0;
                leftLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                leftLp.weight = 2;
                rightLp.width = 0;
                rightLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rightLp.weight = 1;
            }else {
                leftLp.width = 0;
                leftLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                leftLp.weight = 1;
                rightLp.width = 0;
                rightLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rightLp.weight = 1;
            }
        }else {
            if (appHelper.getAppDisplay().isLandscape()) {
                leftLp.width = 0;
                leftLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                leftLp.weight = 1;
                rightLp.width = 0;
                rightLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rightLp.weight = 4;
            }else {
                leftLp.width = 0;
                leftLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                leftLp.weight = 1;
                rightLp.width = 0;
                rightLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rightLp.weight = 4;
            }
        }
        // Setting the params again makes the views lay out with the changed values.
        leftView.setLayoutParams(leftLp);
        rightLayout.setLayoutParams(rightLp);
    }

    /**
     * In state 11 the crown is hidden and the mark label is shown; otherwise the crown and the
     * result label are shown. Either way, select-all and mark become visible, every result is
     * checked and marking is enabled.
     */
    public void showResultMode(){
        if (AppContext.getInstance().getReaderContext().getState() == 11) {
            vipCrown.setVisibility(View.GONE);
                resultText.setText(R.string.rd_redaction_search_mark);
        }else {
            vipCrown.setVisibility(View.VISIBLE);
            resultText.setText(R.string.rd_redaction_search_result);
        }
        selectAllBox.setVisibility(View.VISIBLE);
        markButton.setVisibility(View.VISIBLE);
        totalLayout.setPadding(DensityUtil.dp2px(4), 0, 0, 0);
        resultList.setPadding(DensityUtil.dp2px(4), 0, 0, 0);
        selectAllBox.setChecked(true);
        searchTask.checkAll(true);
        checkedCount = 1;
        setMarkEnabled(true);
    }

    /**
     * Besides enabling the button, this swaps the background and label colors so the disabled
     * state reads as grey.
     */
    final void setMarkEnabled(boolean enabled) {
        markButton.setEnabled(enabled);
        if (enabled) {
            markButton.setBackgroundColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            resultText.setTextColor(AppResource.getColor("", R.color.white));
        } else{
            markButton.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
            resultText.setTextColor(AppResource.getColor("", R.color.ui_color_grey_ff777777));
        }
    }

    public void updateStrings() {
        searchInput.setHint(context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_search_hint", R.string.rv_search_hint)));
        cancelButton.setText(context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "fx_string_cancel", R.string.fx_string_cancel)));
    }

    /**
     * Clears the input, the results and the count text, but leaves searchId, the select-all box
     * and the panel layout unchanged.
     */
    public void resetSearch() {
        searchInput.setText("");
        searchTask.clearResults();
        totalText.setText("");
    }

    /**
     * Clears both the box and each result's check; checkedCount is not reset here.
     */
    public void uncheckAll() {
        selectAllBox.setChecked(false);
        searchTask.uncheckAll();
    }
}
