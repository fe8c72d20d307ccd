/*
 * Builds a row of suggestion chips from the profile store's input history, one for each entry that
 * starts with the current input. The layout is inflated on first use, added once to the reader's
 * root layout and left hidden; most methods reach it through ensureView, so they work before it
 * exists. promptShown holds the caller's request, while actual visibility also needs at least one
 * chip, and updateSuggestions applies both conditions. Tapping a chip hands its text to the host
 * tool through PromptItemClickListener.
 */
package com.ralderia.annot.fillsign;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;

/**
 * Strip of input-history suggestions docked at the bottom of the reader content view; KeyboardUtil
 * adjusts its padding through KeyboardUtil.PaddingHost.
 */
public class FillSignPromptView implements KeyboardUtil.PaddingHost
{
    private AppContext app = AppContext.getInstance();
    private ReaderContext reader = app.getReaderContext();
    private Context context = app.getApplicationContext();
    private RelativeLayout promptView;
    private LinearLayout listLayout;
    FillSignTool host;
    /**
     * This is the requested state; it can be true while the view stays invisible because there are
     * no chips.
     */
    boolean promptShown;

    FillSignPromptView(FillSignTool tool)
    {
        host = tool;
    }

    boolean hasPromptView()
    {
        return promptView != null;
    }

    void createView()
    {
        if (promptView != null)
            return;

        promptView = (RelativeLayout) View.inflate(context,
                R.layout._70200_fillsign_string_prompt, null);
        listLayout = (LinearLayout) promptView
                .findViewById(R.id.fillsian_navigation_layout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom with zero padding; any lift comes only from padding later set
        // through setPadding.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        promptView.setPadding(0, 0, 0, 0);
        reader.getMainFrame().getRootLayout().addView(promptView, lp);
        // hide also resets promptShown, so chips appear only after a later call to show.
        hide();
    }

    private RelativeLayout ensureView()
    {
        if (!hasPromptView())
            createView();
        return promptView;
    }

    public boolean isPromptShown()
    {
        return promptShown;
    }

    /**
     * INVISIBLE rather than GONE keeps the view laid out, so getContentHeight still reports a height
     * while hidden.
     */
    void setPromptVisible(boolean show)
    {
        ensureView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void show()
    {
        promptShown = true;
        // With no view or no chips, show only records the request, and a later updateSuggestions
        // makes the strip visible.
        if (hasPromptView() && hasSuggestions())
            setPromptVisible(true);
    }

    public void hide()
    {
        promptShown = false;
        // Returning early here means hide never inflates the layout.
        if (!hasPromptView())
            return;
        ensureView().setVisibility(View.INVISIBLE);
    }

    @Override
    public Rect getPadding()
    {
        Rect padding = new Rect();
        padding.left = ensureView().getPaddingLeft();
        padding.top = ensureView().getPaddingTop();
        padding.right = ensureView().getPaddingRight();
        padding.bottom = ensureView().getPaddingBottom();
        return padding;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        ensureView().setPadding(left, top, right, bottom);
    }

    @Override
    public int getContentHeight()
    {
        if (!hasPromptView())
            createView();
        // Measures the chip row only, leaving out the prompt's own padding; the value reads 0
        // until the row has been laid out.
        return listLayout.getHeight();
    }

    public void updateSuggestions(String input, ProfileStore profileStore)
    {
        ensureView();
        // Old chips are cleared before the length check, so short input leaves the row empty.
        listLayout.removeAllViews();

        // For input "a" nothing is shown; for "ab", history entries such as "abc" and "ab" each
        // get a chip.
        if (input.length() < 2)
        {
            setPromptVisible(false);
            return;
        }

        ArrayList<String> suggestions = profileStore.getInputHistory();
        int size = suggestions.size();
        for (int i = 0; i < size; i++)
        {
            String suggestion = suggestions.get(i);
            // The prefix match is case-sensitive, and chips keep the order of the history.
            if (suggestion.startsWith(input))
            {
                TextView text = new TextView(AppContext.getInstance().getApplicationContext());
                text.setGravity(Gravity.CENTER);
                text.setBackgroundResource(R.drawable._70200_shape_fillsign_prompt);
                text.setTextColor(AppResource.getColor("",
                        R.color.ui_color_white));
                // The dimension is converted from pixels to dp, and setTextSize reads the result
                // as sp.
                text.setTextSize(DensityUtil.px2dp(AppResource.getDimension("",
                        R.dimen.ux_text_height_button)));
                text.setPadding(DensityUtil.dp2px(14.0F), 0, DensityUtil.dp2px(14.0F), 0);
                text.setText(suggestion);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dp2px(28.0F));
                lp.leftMargin = DensityUtil.dp2px(7.0F);
                listLayout.addView(text, lp);

                text.setOnClickListener(new PromptItemClickListener(this, text));
            }
        }

        if (promptShown && hasSuggestions())
            setPromptVisible(true);
        else
            setPromptVisible(false);
    }

    boolean hasSuggestions()
    {
        // This reads listLayout, so it needs the view to exist; show checks hasPromptView before
        // calling it.
        return listLayout.getChildCount() > 0;
    }
}
