/*
 * Holds the state of a text search over the open document and drives the result list shown for it.
 * searchPage starts the per-page chain carried on by SearchCallback. That chain fills displayList
 * with a header row before each page's results, records the headers in tags and the plain results
 * in allResults. The nested adapter renders displayList and uses tags to choose between the header
 * and result layouts. ItemClickListener, gotoPrevious and gotoNext move currentIndex through the
 * list and scroll the reader to the match. A PanelListener must be set before searching, because
 * search, selection and counts are all reported through it.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SearchPanel
{
    /**
     * The value is -1 until a result is selected; otherwise it is an index into displayList, which
     * mixes header rows and results.
     */
    public int				currentIndex			= -1;
    // Page header rows; they are also stored in displayList, each before the results of its page.
    ArrayList<DM_Document.SearchResult>	tags		= new ArrayList<DM_Document.SearchResult>();
    /**
     * This list holds only real results, in the order pages were searched. Its size is the total
     * reported to the listener and the value checkedCount takes under check-all.
     */
    ArrayList<DM_Document.SearchResult>	allResults	= new ArrayList<DM_Document.SearchResult>();
    ArrayList<DM_Document.SearchResult> displayList = new ArrayList<DM_Document.SearchResult>();
    /**
     * This counts the results whose mChecked is set. CheckBoxListener and SearchCallback change it
     * step by step, and checkAll, uncheckAll and clearResults reset it.
     */
    int						checkedCount;
    /**
     * While this is true, results from pages still being searched arrive already checked.
     */
    boolean					checkAll;
    DocView					readerView;
    PanelListener			listener;
    /**
     * These hold the bounding box of the current result's match in page view coordinates.
     * updateSelectionRect writes them, and the code that decides whether and where to scroll reads
     * them.
     */
    float					matchLeft, matchRight, matchTop, matchBottom;
    private SearchAdapter	adapter;
    private String			keyword;
    private LayoutInflater	inflater;
    private Context			context					= AppContext.getInstance().getApplicationContext();
    AppContext				app = AppContext.getInstance();

    public SearchPanel(DocView readerView)
    {
        this.readerView = readerView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new SearchAdapter();
        // bindAdapter is abstract and called from this constructor, so a subclass's implementation
        // runs before that subclass's own field initializers.
        bindAdapter(adapter);
    }

    public abstract void bindAdapter(BaseAdapter adapter);

    /**
     * This searches one page, and its callback goes on with pageIndex + 1 up to the last page, so
     * callers pass the page where the search should start.
     */
    public void searchPage(String keyword, final int pageIndex)
    {
        this.keyword = keyword;
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        ResultCallback<Integer, String, ArrayList<DM_Document.SearchResult>> callback = new SearchCallback(this, pageIndex, keyword);
        doc.searchPage(pageIndex, keyword, callback);
        // The token copied here lets the callback tell, when it fires, whether its search is still
        // the current one.
        callback.setToken(listener.getToken());
    }

    public void refreshAdapter()
    {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * This empties all three lists and resets the checked count, but leaves currentIndex and
     * checkAll as they are.
     */
    public void clearResults()
    {
        if (displayList != null || tags != null || allResults != null)
        {
            tags.clear();
            allResults.clear();
            displayList.clear();
            checkedCount = 0;
        }
        refreshAdapter();
    }

    /**
     * The flags are cleared on every displayList entry, header rows included. Check-all is also
     * turned off so that later pages do not arrive pre-checked.
     */
    public void uncheckAll()
    {
        checkedCount = 0;
        checkAll = false;
        Iterator<DM_Document.SearchResult> iterator = displayList.iterator();
        while (iterator.hasNext())
        {
            iterator.next().mChecked = false;
        }
        refreshAdapter();
    }

    public void gotoPrevious()
    {
        // Index 0 is always the first header and index 1 its first result, so at or below 1 this
        // only re-reports the current entry without moving.
        if(currentIndex <= 1)
        {
            if (currentIndex >= 0 && currentIndex < displayList.size())
                listener.showResult(displayList.get(currentIndex));
            return;
        }
        currentIndex --;
        // skip the page header row
        if(displayList.get(currentIndex).mSentence.endsWith("tag"))
        {
            // Stepping back onto a header moves once more, to the previous page's last result. The
            // first header at 0 cannot be reached because of the check above.
            currentIndex--;
        }
        updateSelectionRect();
        RectF rectF = new RectF(matchLeft,matchTop,matchRight,matchBottom);
        boolean findInVisibleRect = readerView.convertPageViewRectToDisplayViewRect(displayList.get(currentIndex).mPageIndex, rectF);
        int visibleWidth = getRootVisibleRect().width();
        int visibleHeight = getRootVisibleRect().height();
        // The reader scrolls only when the match box, converted to display coordinates, fails to
        // convert or sticks out of the root layout's visible area.
        if (!findInVisibleRect || rectF.left < 0 || rectF.right > visibleWidth || rectF.top < 0 || rectF.bottom > visibleHeight)
        {
            int scrollToLeft = (int) (matchLeft - app.getAppDisplay().getScreenWidth() / 4);
            int scrollToTop = (int) (matchTop - app.getAppDisplay().getScreenHeight() / 4);
            readerView.gotoPage(displayList.get(currentIndex).mPageIndex, scrollToLeft, scrollToTop, true);
        }
        listener.showResult(displayList.get(currentIndex));
    }

    public void gotoNext()
    {
        // At the last entry this re-reports that entry instead of moving.
        if (currentIndex >= displayList.size()-1)
        {
            if (!displayList.isEmpty())
                listener.showResult(displayList.get(displayList.size()-1));
            return;
        }
        currentIndex++;
        // skip the page header row
        if(displayList.get(currentIndex).mSentence.endsWith("tag"))
        {
            // A header is always followed by its page's results, so the entry after it is that
            // page's first result.
            currentIndex++;
        }
        updateSelectionRect();
        RectF rectF = new RectF(matchLeft,matchTop,matchRight,matchBottom);
        boolean findInVisibleRect = readerView.convertPageViewRectToDisplayViewRect(displayList.get(currentIndex).mPageIndex, rectF);
        int visibleWidth = getRootVisibleRect().width();
        int visibleHeight = getRootVisibleRect().height();
        if (!findInVisibleRect || rectF.left < 0 || rectF.right > visibleWidth || rectF.top < 0 || rectF.bottom > visibleHeight)
        {
            int scrollToLeft = (int) (matchLeft - app.getAppDisplay().getScreenWidth() / 4);
            int scrollToTop = (int) (matchTop - app.getAppDisplay().getScreenHeight() / 4);
            readerView.gotoPage(displayList.get(currentIndex).mPageIndex, scrollToLeft, scrollToTop, true);
        }
        listener.showResult(displayList.get(currentIndex));
    }

    public boolean isFirst()
    {
        // This is true at index 1, the first result, as well as at 0 and -1.
        return currentIndex <= 1;
    }

    public boolean isAtBoundary()
    {
        // Unlike isFirst, index 1 is not a boundary here unless it is also the last entry; at the
        // other end the boundary is displayList's last entry.
        return (currentIndex < 1 || currentIndex >= displayList.size() - 1);
    }

    // Computes the bounding box of the current result's rects in page view coordinates.
    final void updateSelectionRect()
    {
        float left = 0, top =  0, right = 0, bottom = 0;
        // The loop unions the rects; e.g. (10,20,50,30) and (5,32,40,44) give left 5, top 20,
        // right 50, bottom 44. If no rect converts, all four edges stay 0.
        for (int i = 0; i < displayList.get(currentIndex).mRects.size(); i++)
        {
            // The stored rect is copied because the conversion writes its result into the rect it
            // is given.
            RectF deviceRect = new RectF(displayList.get(currentIndex).mRects.get(i));
            boolean result = readerView.convertPdfRectToPageViewRect(displayList.get(currentIndex).mPageIndex, deviceRect);
            if (result)
            {
                if (i == 0)
                {
                    left = deviceRect.left;
                    top = deviceRect.top;
                    right = deviceRect.right;
                    bottom = deviceRect.bottom;
                }
                else
                {
                    left = deviceRect.left < left ? deviceRect.left : left;
                    top = deviceRect.top < top ? deviceRect.top : top;
                    right = deviceRect.right > right ? deviceRect.right : right;
                    bottom = deviceRect.bottom > bottom ? deviceRect.bottom : bottom;
                }
            }
        }
        matchLeft = left;
        matchTop = top;
        matchRight = right;
        matchBottom = bottom;
    }

    public void setListener(PanelListener listener)
    {
        this.listener = listener;
        // The panel's row click handler is handed over together with the listener.
        this.listener.setItemClickListener(itemClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists whenever
     * setListener is called.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * This returns the root layout's on-screen area, the region a match must lie within for the
     * reader not to scroll.
     */
    final Rect getRootVisibleRect()
    {
        Rect visibleRect = new Rect();
        readerView.getRootLayout().getGlobalVisibleRect(visibleRect);
        return visibleRect;
    }

    // Collects the results listed after the header row of the given page.
    ArrayList<DM_Document.SearchResult> getPageResults(int pageIndex)
    {
        ArrayList<DM_Document.SearchResult> pageResults = new ArrayList<DM_Document.SearchResult>();
        for (int i = 0; i < tags.size(); i++)
        {
            if (tags.get(i).mPageIndex == pageIndex)
            {
                DM_Document.SearchResult tag = tags.get(i);
                // The walk goes forward from the header until the list ends or an entry has
                // another mPageIndex; e.g. a header at 4, results at 5 and 6 and the next header
                // at 7 return entries 5 and 6.
                int index = displayList.indexOf(tag);
                while (true)
                {
                    index++;
                    if (index >= displayList.size())
                        break;
                    DM_Document.SearchResult result = displayList.get(index);
                    if (result.mPageIndex != pageIndex)
                        break;
                    pageResults.add(result);
                }
            }
        }
        return pageResults;
    }

    public abstract void onBeforeSelect();

    /**
     * Renders displayList: entries found in tags use the header layout with page number and count,
     * and all others use the result layout with a check box and highlighted sentence.
     */
    class SearchAdapter extends BaseAdapter
    {
        /**
         * CheckBoxListener reaches the panel's lists and counters through this reference.
         */
        final SearchPanel owner = SearchPanel.this;

        @Override
        public int getCount()
        {
            return displayList == null ? 0 : displayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row has id 0; the click handler works from the position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout view;
            // A recycled row is emptied and given a freshly inflated child, so none of its old
            // content carries over.
            if (convertView == null)
                view = new LinearLayout(context);
            else
            {
                view = (LinearLayout) convertView;
                view.removeAllViews();
            }
                
            if (tags.contains(displayList.get(position)))
            {
                View v = inflater.inflate(AppResource.getIdentifier(AppResource.R2.layout, "_30500_rv_search_item_tag", R.layout._30500_rv_search_item_tag), null);
                TagHolder holder = new TagHolder();

                if(app.getAppDisplay().isPad())
                    StringUtil2.adaptLayout(v.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_search_content_rl", R.id.rd_search_content_rl)));
                
        		// The header layout also holds the check box id, and the box is hidden so header
        		// rows can never be checked.
        		v.findViewById(R.id.search_content_ck).setVisibility(View.GONE);

                holder.pageText = (TextView) v.findViewById(AppResource.getIdentifier(AppResource.R2.id, "search_page_tv", R.id.search_page_tv));
                holder.countText = (TextView) v.findViewById(AppResource.getIdentifier(AppResource.R2.id, "search_curpage_count", R.id.search_curpage_count));
                // Page numbers are shown one-based, so mPageIndex 0 displays as page 1.
                String pageIndex = String.format(context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_search_page_number", R.string.rv_search_page_number)), (displayList.get(position).mPageIndex + 1) + "");
                holder.pageText.setText(pageIndex);
                holder.countText.setText(displayList.get(position).mPatternStart + "");
                // In the same reader state in which result rows show check boxes, the page text is
                // indented by 14 dp.
                if (AppContext.getInstance().getReaderContext().getState() == 11) {
                    holder.pageText.setPadding(DensityUtil.dp2px(14.0f),0,0,0);
                }
                view.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

            }
            else
            {
                ContentHolder holder = new ContentHolder();
                View v = inflater.inflate(AppResource.getIdentifier(AppResource.R2.layout, "_30500_rv_search_item_content", R.layout._30500_rv_search_item_content), null);

                CheckBox checkBox = (CheckBox) v.findViewById(R.id.search_content_ck);
                if (AppContext.getInstance().getReaderContext().getState() == 11) {
                    checkBox.setVisibility(View.VISIBLE);
                    // The listener captures this position, and a new one is attached every time
                    // the row is bound.
                    checkBox.setOnClickListener(new CheckBoxListener(this,position,checkBox));
                }
                else {
                    checkBox.setVisibility(View.GONE);
                }

                AppLogger.debug("suyu", String.format("getView %d, checkbox - %b", position,displayList.get(position).mChecked));
                // The box is always set from the result's stored flag, so a recycled view never
                // shows another row's state.
                checkBox.setChecked(displayList.get(position).mChecked);

                holder.textView = (TextView) v.findViewById(AppResource.getIdentifier(AppResource.R2.id, "search_content_tv", R.id.search_content_tv));

                String sentence = displayList.get(position).mSentence;
                SpannableString spannableString = new SpannableString(sentence);
                try
                {
                    // The keyword is quoted so that regex characters in it match literally, and it
                    // is matched ignoring case. Any exception while highlighting leaves the
                    // sentence without color.
                    Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find())
                    {
                        // The colored range comes from the result's mPatternStart and the keyword
                        // length, not from the matcher's position, so the loop only decides
                        // whether the keyword appears.
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "home_sort_select", R.color.ui_color_blue_ffaf44af))), displayList.get(position).mPatternStart, displayList.get(position).mPatternStart + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                holder.textView.setText(spannableString);
                view.addView(v);
            }
            return view;
        }
    }

    /**
     * Every listed entry gets the flag, and checkedCount becomes the number of results, headers
     * excluded. The flag also makes SearchCallback pre-check pages still to come.
     */
    public void checkAll(boolean check)
    {
        checkAll = check;
        synchronized (SearchPanel.this)
        {
            if (checkAll)
                checkedCount = allResults.size();
            else
                checkedCount = 0;
            int count  = displayList.size();
            AppLogger.debug("suyu", String.format("check all %b, size :%d", checkAll,allResults.size()));
           for (int i = 0; i < count; i ++) {
               displayList.get(i).mChecked = checkAll;
           }
        }
        refreshAdapter();
    }
    private class ContentHolder
    {
        public TextView textView;
    }

    private class TagHolder
    {
        public TextView pageText;
        public TextView countText;
    }

    /**
     * The panel and its helpers report through these hooks. getToken identifies the current
     * search, and isFinished lets the host stop the page chain.
     */
    public interface PanelListener
    {
        public long getToken();

        public void setItemClickListener(AdapterView.OnItemClickListener listener);

        public void showResult(DM_Document.SearchResult result);

        public boolean isFinished();

        public void showResultCount(int size);

        public boolean isPageVisible(int pageIndex, int count);

        public void refreshView();

        public void showCheckedCount(int size, int total);
    }

    /**
     * This returns the live list itself, header rows included.
     */
    public ArrayList<DM_Document.SearchResult> getResults()
    {
        return displayList;
    }

}
