package com.ralderia.view.dialog.match;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralderia.view.dialog.UIDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The program's MatchDialog: a title bar (back button, title, optional right items), the caller's
 * content and a bottom row with one button per flag set by setButtonFlags.
 */
public class UIMatchDialog extends UIDialog implements MatchDialog {

    /** How long a dialog with a countdown listener stays before it closes by itself. */
    public static final long COUNTDOWN_MILLIS = 3000L;

    private static final long[] BUTTON_ORDER = {DIALOG_CANCEL, DIALOG_SKIP, DIALOG_REPLACE, DIALOG_COPY,
            DIALOG_MOVE, DIALOG_UPLOAD, DIALOG_OPEN, DIALOG_SIGN, DIALOG_SELECT, DIALOG_OK};

    protected final LinearLayout rootLayout;
    protected final FrameLayout titleContainer;
    protected final TopBar titleBar;
    protected final TitleView backItem;
    protected final View titleDivider;
    protected final FrameLayout contentContainer;
    protected final LinearLayout bottomBar;
    /** Holds the flagged buttons at the right of the title bar while the bottom bar is hidden. */
    private final LinearLayout titleButtons;
    private final Map<Long, Button> buttons = new LinkedHashMap<>();
    private long buttonFlags;
    /** Whether the caller hid the bottom bar with setBottomBarVisibility. */
    private boolean bottomBarHidden;
    private String title;
    private int titleStyle = Typeface.BOLD;
    private DialogListener listener;
    private DialogDismissCallback dismissCallback;
    private ConfirmListener confirmListener;
    private CountdownListener countdownListener;
    private DialogInterface.OnDismissListener dismissListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdown;
    private ProgressBar progressBar;
    /** Whether the dismiss callback and listeners are told of the next dismiss. */
    private boolean notifyDismiss = true;

    public UIMatchDialog(Context context) {
        this(context, 0, false);
    }

    public UIMatchDialog(Context context, int theme) {
        this(context, theme, false);
    }

    /**
     * @param fullScreen         whether the dialog covers the screen
     * @param cancelOnTouchOutside whether a touch beside the dialog closes it
     */
    public UIMatchDialog(Context context, boolean fullScreen, boolean cancelOnTouchOutside) {
        this(context, 0, fullScreen);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public UIMatchDialog(Context context, int theme, boolean fullScreen) {
        super(context, theme);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        titleContainer = new FrameLayout(context);
        titleBar = new TopBar(context);
        backItem = new TitleView(context, android.R.drawable.ic_menu_revert);
        backItem.setOnClickListener(new BackClick(this));
        titleBar.addItem(backItem, ITB_BaseBar.TB_Position.Position_LT);
        titleContainer.addView(titleBar.getView());
        titleButtons = new LinearLayout(context);
        titleButtons.setOrientation(LinearLayout.HORIZONTAL);
        titleButtons.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.addView(titleButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        rootLayout.addView(titleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleDivider = new View(context);
        titleDivider.setBackgroundColor(0xFFDDDDDD);
        rootLayout.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        contentContainer = new FrameLayout(context);
        rootLayout.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        bottomBar.setVisibility(View.GONE);
        rootLayout.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.setContentView(rootLayout);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A match dialog fills its screen whether or not it is full screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFullScreen(fullScreen);
        super.setOnDismissListener(new DismissRelay(this));
    }

    /** Puts the dialog back to its first state: no title, no content, no buttons. */
    public void initLayout() {
        setTitle(null);
        contentContainer.removeAllViews();
        setButtonFlags(DIALOG_NO_BUTTON);
        setBackButtonVisibility(View.VISIBLE);
        setTitleBarVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        if (view == null)
            return;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    public void setContentGravity(int gravity) {
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);
            ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = gravity;
            child.requestLayout();
        }
    }

    // ---- title bar ----

    public void setTitle(String title) {
        this.title = title;
        applyTitle();
    }

    private void applyTitle() {
        titleBar.setTitle(title);
        styleTitleViews(titleBar.getView());
    }

    /** Applies the title style to the text views of the bar's title slot. */
    private void styleTitleViews(View view) {
        if (view instanceof TextView && title != null && title.contentEquals(((TextView) view).getText())) {
            ((TextView) view).setTypeface(Typeface.DEFAULT, titleStyle & Typeface.BOLD_ITALIC);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                styleTitleViews(((ViewGroup) view).getChildAt(i));
        }
    }

    public void setTitleStyle(int style) {
        titleStyle = style;
        applyTitle();
    }

    /** 0 puts the title after the back button, any other value centres it. */
    public void setTitlePosition(int position) {
        titleBar.setCentered(position != 0);
    }

    public ITB_BaseBar getTitleBar() {
        return titleBar;
    }

    /** Replaces the title bar with the caller's view; null removes the title bar. */
    public void setTitleBar(View view) {
        titleContainer.removeAllViews();
        if (view == null) {
            titleContainer.setVisibility(View.GONE);
            return;
        }
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        titleContainer.addView(view);
        titleContainer.addView(titleButtons);
        titleContainer.setVisibility(View.VISIBLE);
    }

    public void setTitleBarVisibility(int visibility) {
        titleContainer.setVisibility(visibility);
        titleDivider.setVisibility(visibility);
    }

    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void setTitleDividerVisible(boolean visible) {
        titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackButtonVisibility(int visibility) {
        backItem.getView().setVisibility(visibility);
    }

    public void setBackButtonVisible(boolean visible) {
        setBackButtonVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the items on the right of the title bar. */
    public void setRightButtonVisibility(int visibility) {
        View right = titleBar.getView().findViewById(titleBarRightId());
        if (right != null)
            right.setVisibility(visibility);
    }

    private int titleBarRightId() {
        return com.foxit.mobile.pdf.edit.R.id.toolbar_rb_layout_id;
    }

    // ---- buttons ----

    @Override
    public void setButtonFlags(long flags) {
        // A negative value is a mode, not a mask: the replace question's Cancel and Replace.
        if (flags < 0)
            flags = DIALOG_CANCEL | DIALOG_REPLACE;
        buttonFlags = flags;
        buttons.clear();
        bottomBar.removeAllViews();
        titleButtons.removeAllViews();
        for (long flag : BUTTON_ORDER) {
            if ((flags & flag) == 0)
                continue;
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setText(buttonLabel(flag));
            button.setOnClickListener(new ButtonClick(this, flag));
            buttons.put(flag, button);
            (bottomBarHidden ? titleButtons : bottomBar).addView(button);
        }
        if (!bottomBarHidden)
            bottomBar.setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public long getButtonFlags() {
        return buttonFlags;
    }

    private String buttonLabel(long flag) {
        if (flag == DIALOG_CANCEL)
            return context.getString(android.R.string.cancel);
        if (flag == DIALOG_SKIP)
            return "Skip";
        if (flag == DIALOG_REPLACE)
            return "Replace";
        if (flag == DIALOG_COPY)
            return context.getString(android.R.string.copy);
        if (flag == DIALOG_MOVE)
            return "Move";
        if (flag == DIALOG_UPLOAD)
            return "Upload";
        if (flag == DIALOG_OPEN)
            return "Open";
        if (flag == DIALOG_SIGN)
            return "Sign";
        if (flag == DIALOG_SELECT)
            return context.getString(com.foxit.mobile.pdf.edit.R.string.fx_string_save);
        return context.getString(android.R.string.ok);
    }

    @Override
    public void setButtonEnabled(boolean enabled, long flags) {
        for (Map.Entry<Long, Button> entry : buttons.entrySet()) {
            if ((entry.getKey() & flags) != 0)
                entry.getValue().setEnabled(enabled);
        }
    }

    public Button getButton(long flag) {
        return buttons.get(flag);
    }

    /** With the bottom bar hidden, the flagged buttons show at the right of the title bar. */
    public void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
        bottomBarHidden = visibility != View.VISIBLE;
        ViewGroup holder = visibility == View.VISIBLE ? bottomBar : titleButtons;
        for (Button button : buttons.values()) {
            if (button.getParent() != holder) {
                ((ViewGroup) button.getParent()).removeView(button);
                holder.addView(button);
            }
        }
    }

    /**
     * Acts as if the button of the given flag was pressed. Without a listener, Cancel cancels the
     * dialog; OK and Replace also tell the confirm listener.
     */
    public void performAction(long flag) {
        Button button = buttons.get(flag);
        if (button != null && !button.isEnabled())
            return;
        if (listener != null)
            listener.onResult(flag);
        else if (flag == DIALOG_CANCEL)
            cancel();
        if ((flag == DIALOG_OK || flag == DIALOG_REPLACE) && confirmListener != null)
            confirmListener.onConfirm();
    }

    void onBackClicked() {
        if (listener != null)
            listener.onBackClick();
        else
            dismiss();
    }

    // ---- listeners ----

    @Override
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogListener getListener() {
        return listener;
    }

    public void setListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void setDismissCallback(DialogDismissCallback callback) {
        dismissCallback = callback;
    }

    public void setConfirmCallback(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    // ---- showing ----

    @Override
    public void show() {
        super.show();
        if (countdownListener != null) {
            countdown = new CountdownEnd(this);
            handler.postDelayed(countdown, COUNTDOWN_MILLIS);
        }
    }

    public void show(boolean fullScreen) {
        setFullScreen(fullScreen);
        show();
    }

    /** Shows a busy bar under the title while the dialog's content loads. */
    public void showProgress() {
        if (progressBar == null) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            rootLayout.addView(progressBar, rootLayout.indexOfChild(titleDivider) + 1,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Closes the dialog after delayMillis. With notify false the dismiss callback and listeners
     * are not told, as when the dialog is closed only to make room for another.
     */
    public void dismissAfter(boolean notify, long delayMillis) {
        handler.postDelayed(new DelayedDismiss(this, notify), delayMillis);
    }

    void dismissNow(boolean notify) {
        if (!isShowing())
            return;
        notifyDismiss = notify;
        dismiss();
    }

    void onCountdownEnd() {
        countdown = null;
        if (countdownListener != null)
            countdownListener.onCountdownFinished(COUNTDOWN_MILLIS);
        dismiss();
    }

    void onDismissed(DialogInterface d) {
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
            if (countdownListener != null)
                countdownListener.onCountdownCancelled();
        }
        boolean notify = notifyDismiss;
        notifyDismiss = true;
        if (!notify)
            return;
        if (dismissListener != null)
            dismissListener.onDismiss(d);
        if (dismissCallback != null)
            dismissCallback.onDismiss();
    }

    static class BackClick implements View.OnClickListener {
        final UIMatchDialog owner;

        BackClick(UIMatchDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.onBackClicked();
        }
    }

    static class ButtonClick implements View.OnClickListener {
        final UIMatchDialog owner;
        final long flag;

        ButtonClick(UIMatchDialog owner, long flag) {
            this.owner = owner;
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {
            owner.performAction(flag);
        }
    }

    static class DismissRelay implements DialogInterface.OnDismissListener {
        final UIMatchDialog owner;

        DismissRelay(UIMatchDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface d) {
            owner.onDismissed(d);
        }
    }

    static class DelayedDismiss implements Runnable {
        final UIMatchDialog owner;
        final boolean notify;

        DelayedDismiss(UIMatchDialog owner, boolean notify) {
            this.owner = owner;
            this.notify = notify;
        }

        @Override
        public void run() {
            owner.dismissNow(notify);
        }
    }

    static class CountdownEnd implements Runnable {
        final UIMatchDialog owner;

        CountdownEnd(UIMatchDialog owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.onCountdownEnd();
        }
    }
}
