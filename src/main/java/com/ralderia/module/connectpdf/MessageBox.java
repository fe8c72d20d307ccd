/*
 * Queues notification texts and balloon entries and shows them either as an overlay window through
 * WindowManager or as a PopupWindow over the reader or home screen. addEntry appends one value to
 * each of six parallel lists (titles, contents, checkStates, links, actionLists, callbacks), so
 * index 0 of every list describes the same entry. When nothing is showing, it asks the handler to
 * show the entry. Companion classes in this package update the views on the main thread and report
 * clicks back through the handler, the balloon's tag and the callbacks. Link text becomes
 * clickable spans, and a tapped download link fetches the file and opens it.
 */
package com.ralderia.module.connectpdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.download.http.FileDownloader;

import java.util.ArrayList;

@SuppressWarnings({"deprecation", "HardCodedStringLiteral"})
public class MessageBox {
    private final int typeGiveOwner = 1;
    private final int typeRejected = 2;
    private final int typeGranted = 3;
    private final int typeGrantedBlue = 4;

    @SuppressWarnings("FieldCanBeLocal")
    private String giveOwnerMsg, rejectedMsg, grantedMsg;
    // Package-private, unlike the other three message templates, so it can be read from outside
    // this class.
    String grantedBlueMsg;

    RelativeLayout balloonBox, msgBox;
    LinearLayout balloonLayout, msgLayout, balloonBtns;
    private View msgCloseView;
    View balloonCloseView, downloadView;
    TextView msgText, balloonTitle, balloonContent;
    CheckBox balloonCheckBox;

    // Used only when isWindowMode is false; showBox replaces it with a new instance each time.
    private PopupWindow popupWindow;
    // Used only when isWindowMode is true; both boxes are added to it and removed from it
    // directly.
    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Runnable listener;
    // Set for each download; DownloadFinishRunnable treats null as no download in progress.
    FileDownloader downloader;
    // Must be set before addEntry or reset is called, since both use it without a null check.
    Handler handler;
    // Starts false and is not changed here, so the PopupWindow path is the one used by default.
    boolean isWindowMode;


    public MessageBox() {
        messages = new ArrayList<String>();
        titles = new ArrayList<String>();
        contents = new ArrayList<String>();
        checkStates = new ArrayList<Boolean>();
        links = new ArrayList<String>();
        actionLists = new ArrayList<ArrayList<String>>();
        callbacks = new ArrayList<SimpleCallback>();
        // Order matters here: the lists, views, strings and window parameters exist before the
        // background runnable and the document listeners, which all receive this instance, are
        // started.
        isWindowMode = false;
        initViews();
        loadStrings();
        initWindowParams();
        registerListener();
        registerDocListeners();
    }

    private void initViews() {
        msgBox = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50000_ctp_msgbox_phone, null);
        msgLayout = (LinearLayout) msgBox.findViewById(R.id.ctp_msg_box_main);
        // Tablets get 24 dp side padding; the top and bottom padding stay as inflated.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            msgLayout.setPadding(DensityUtil.dp2px(24),msgLayout.getPaddingTop(),DensityUtil.dp2px(24),msgLayout.getPaddingBottom());
        }
        msgText = (TextView) msgBox.findViewById(R.id.ctp_msg_box_text);
		// Scrolling movement lets a long message scroll inside the text view instead of making the
		// box taller.
		msgText.setMovementMethod(ScrollingMovementMethod.getInstance());
        msgCloseView = msgBox.findViewById(R.id.ctp_msg_box_close);
        msgCloseView.setOnClickListener(new CloseListener(this));

        balloonBox = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50300_ctp_msgbox_balloon_phone, null);
        balloonLayout = (LinearLayout) balloonBox.findViewById(R.id.ctp_msg_box_main);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            balloonLayout.setPadding(DensityUtil.dp2px(24), msgLayout.getPaddingTop(), DensityUtil.dp2px(24), msgLayout.getPaddingBottom());
        }
        balloonTitle = (TextView) balloonBox.findViewById(R.id.ctp_msg_box_title_text);
        balloonContent = (TextView) balloonBox.findViewById(R.id.ctp_msg_box_content_text);
        balloonContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        balloonCheckBox = (CheckBox) balloonBox.findViewById(R.id.ctp_msg_box_cb);
        // Starts hidden; whether an entry wants it comes from the flag that processFirstEntry
        // returns.
        balloonCheckBox.setVisibility(View.GONE);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            View cboxLayout = balloonBox.findViewById(R.id.ctp_msg_box_cbox_layout);
            cboxLayout.setPadding(DensityUtil.dp2px(20), 0, 0, 0);
        }

        balloonBtns = (LinearLayout) balloonBox.findViewById(R.id.ctp_msg_box_btns_layout);
        balloonCloseView = balloonBox.findViewById(R.id.ctp_msg_box_close);
        balloonCloseView.setOnClickListener(new ClickMessageSender(this));
    }

    private void registerListener() {
        this.listener = new HandlerThreadStarter(this);
        // The runnable receives this instance and runs off the main thread through the thread
        // manager.
        AppContext.getInstance().getThreadManager().runInBackground(this.listener);
    }

    private void initWindowParams() {
        windowManager = (WindowManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws the overlay above application windows. FLAG_NOT_FOCUSABLE keeps key
        // input with the app underneath and lets touches outside the box pass through.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.alpha = 1.0f;
        // Pinned to the top-left corner at offset 0,0, full width and only as tall as its content.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void loadStrings() {
        // The templates are read once at construction; addTypedMessage fills their "xxx" and "%s"
        // placeholders.
        giveOwnerMsg = AppResource.getString("cpdf_msg_to_give_owner", R.string.cpdf_msg_to_give_owner);
        rejectedMsg = AppResource.getString("cpdf_msg_rejected_permission", R.string.cpdf_msg_rejected_permission);
        grantedMsg = AppResource.getString("cpdf_msg_granted_permission", R.string.cpdf_msg_granted_permission);
        grantedBlueMsg = AppResource.getString("cpdf_msg_granted_permission_blue_text", R.string.cpdf_msg_granted_permission_blue_text);
    }

    private void registerDocListeners() {
        AppContext.getInstance().getEventManager().registerListener(new DocEventListener(this));
        AppContext.getInstance().getHomeController().addDocEventListener(new HomeEventListener(this));
    }

    // Types 101, 102 and 103 select the give-owner, rejected and granted templates. Type -1 is
    // ignored, and any other type leaves the text empty. The user replaces "xxx" and docName
    // replaces "%s". For type 103 with role 2, link L and document "a.pdf", the queued text ends
    // in "##flag=2##fileLink=L##docName=a.pdf".
    public void addTypedMessage(int type, String user, String docName, int role, String fileLink) {
        if (type == -1) return;
        String res = "";
        switch (type) {
            case 101:
                res += giveOwnerMsg;
                break;
            case 102:
                res += rejectedMsg;
                break;
            case 103:
                res += grantedMsg;
                break;
            default:
                break;
        }
        res = res.replace("xxx", user);
        res = res.replace("%s", docName);
        // Granted messages carry their link data as "##key=value" suffixes
        if (type == 103) {
            res += "##flag=" + role;
            res += "##fileLink=" + fileLink;
            res += "##docName=" + docName;
        }

        addMessage(res);
    }

    // Separate from the six parallel entry lists and not indexed together with them.
    ArrayList<String> messages;
    public void addMessage(String message) {
        messages.add(message);
    }

    ArrayList<String> titles;
    ArrayList<String> contents;
    ArrayList<Boolean> checkStates;

    // Empty or null text becomes "", a null action list becomes an empty list, and a null callback
    // becomes a DefaultCallback. Every list therefore grows by exactly one and indices stay
    // aligned. Message 2 is sent only when no box is showing; otherwise the entry waits in the
    // queue.
    public void addEntry(boolean showCheckBox, String title,
                         String content,
                         String listItems, ArrayList<String> actionTextList, SimpleCallback simpleCallback) {
        checkStates.add(showCheckBox);

        if (!StringUtil2.isEmpty((CharSequence) title)) {
            titles.add(title);
        } else {
            titles.add("");
        }

        if (!StringUtil2.isEmpty((CharSequence) content)) {
            contents.add(content);
        } else {
            contents.add("");
        }

        //Add 'listItems'
        if (!StringUtil2.isEmpty((CharSequence) listItems)) {
            links.add(listItems);
        } else {
            links.add("");
        }

        //Add 'actionTextList'
        if (actionTextList != null) {
            actionLists.add(actionTextList);
        } else {
            actionLists.add(new ArrayList<String>());
        }

        //Add CallBack
        if (simpleCallback != null) {
            callbacks.add(simpleCallback);
        } else {
            callbacks.add(new DefaultCallback(this));
        }

        //Need to show
        if (!isShowing()) {
            handler.sendEmptyMessage(2);
        }
    }

    ArrayList<String> links;

    ArrayList<ArrayList<String>> actionLists;

    ArrayList<SimpleCallback> callbacks;

    // Returns the first entry's check box flag, or true when no entry is queued. Checking the size
    // of contents is enough because checkStates grows in step with it. The value is returned at
    // once, while EntryViewUpdater runs later on the main thread.
    final boolean processFirstEntry() {
        boolean showCheckBox = true;
        if (contents.size() != 0) {
            showCheckBox = checkStates.get(0);
        }
        AppContext.getInstance().getThreadManager().getMainHandler().post(new EntryViewUpdater(this));
        return showCheckBox;
    }

    final void refreshBoxes() {
        // Posted rather than run directly so the views change on the main thread, whichever thread
        // calls this.
        AppContext.getInstance().getThreadManager().getMainHandler().post(new BoxRefreshRunnable(this));
    }

    // In window mode both boxes are detached first, so re-adding either one does not fail on a
    // view that is already attached. The token from attachedView ties the overlay to that view's
    // window. If adding fails, for example on an invalid token, the error is only logged and
    // nothing is shown.
    void showBox(View attachedView, View targetBox) {
        if (isWindowMode) {
            if (msgBox.getParent() != null) {
                windowManager.removeView(msgBox);
            }
            if (balloonBox.getParent() != null) {
                windowManager.removeView(balloonBox);
            }
            layoutParams.token = attachedView.getWindowToken();
            try {
                windowManager.addView(targetBox, layoutParams);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    AppLogger.debug("ctp_box", e.getMessage());
                }
            }
        } else {
            // Any current popup is dismissed and replaced, so only the newest box is on screen;
            // errors from dismissing are ignored.
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
            }
            // Not focusable, so the popup does not take key focus from the screen underneath.
            popupWindow = new PopupWindow(targetBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With a document open the popup anchors at the top of the reader's root layout,
            // otherwise at the top of the home screen's content. If the needed host is missing it
            // returns without showing. popupWindow is then left set but not showing, so isShowing
            // reports false.
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
                if (AppContext.getInstance().getReaderContext().getMainFrame().getActivity() == null || AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout() == null) return;
                popupWindow.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.TOP, 0, 0);
            } else {
                if (AppContext.getInstance().getHomeController().getView().getHostActivity() == null || AppContext.getInstance().getHomeController().getView().getMainContent() == null) return;
                popupWindow.showAtLocation(AppContext.getInstance().getHomeController().getView().getMainContent(), Gravity.TOP, 0, 0);
            }
        }
    }

    // Detaches whatever is showing; in window mode the balloon's buttons are also removed, so the
    // next entry starts with none.
    final void hideBox() {
        if (isWindowMode) {
            if (msgBox.getParent() != null) {
                this.windowManager.removeView(msgBox);
            }
            if (this.balloonBox.getParent() != null) {
                this.balloonBtns.removeAllViews();
                this.windowManager.removeView(this.balloonBox);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        AppLogger.debug("CTP_MSG_BOX_POPUP", e.getMessage());
                    }
                }
            }
        }
        // A SimpleCallback left as the balloon's tag is told false with -2 when the box hides.
        // OptionLinkSpan clears the tag before its own hide, and the tag is cleared here, so this
        // call happens at most once.
        if (balloonBox.getTag() instanceof SimpleCallback) {
            ((SimpleCallback) balloonBox.getTag()).onResult(false, ( -2), null, null);
        }
        balloonBox.setTag(null);
    }

    // Quitting the looper means messages sent to the handler afterwards are not handled. The
    // queued messages and all six entry lists are then emptied.
    public void reset() {
        handler.getLooper().quit();
        messages.clear();
        titles.clear();
        contents.clear();
        checkStates.clear();
        links.clear();
        actionLists.clear();
        callbacks.clear();
    }

    // Links the first occurrence of contactLink unless file is "3". Otherwise, when both
    // downloadLink and docName are non-empty, it links the last occurrence of docName for
    // download. Example: in "Bob granted access to a.pdf" with docName "a.pdf", the download span
    // and blue colour cover characters 22 to 27. When neither case applies, plain text is
    // returned.
    SpannableString buildLinkSpans(String target, String contactLink, String file, String downloadLink, String docName) {
        SpannableString ss = new SpannableString(target);
        if (target.indexOf(contactLink) >= 0 && !"3".equals(file)) {
            ConnectPdfLinkSpan cmpLinkSpan = new ConnectPdfLinkSpan(MessageBox.this);
            ss.setSpan(cmpLinkSpan, target.indexOf(contactLink), target.indexOf(contactLink) + contactLink.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))), target.indexOf(contactLink), target.indexOf(contactLink) + contactLink.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!StringUtil2.isEmpty((CharSequence) downloadLink) && !StringUtil2.isEmpty((CharSequence) docName)) {
            DownloadLinkSpan downloadLinkSpan = new DownloadLinkSpan(MessageBox.this, downloadLink, docName);
            ss.setSpan(downloadLinkSpan, target.lastIndexOf(docName), target.lastIndexOf(docName) + docName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))), target.lastIndexOf(docName),
                    target.lastIndexOf(docName) + docName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    // Same pattern as buildLinkSpans for a single link that opens a MessageCenterLinkSpan; text
    // without the link stays plain.
    private SpannableString buildLinkSpan(String target, String link) {
        SpannableString ss = new SpannableString(target);
        if (target.indexOf(link) >= 0) {
            MessageCenterLinkSpan linkSpan = new MessageCenterLinkSpan(MessageBox.this);
            ss.setSpan(linkSpan, target.indexOf(link), target.indexOf(link) + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))), target.indexOf(link), target.indexOf(link) + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    // Adds one clickable option line to container. The span covers the whole content string,
    // because a string's index in itself is 0. A tap passes centerPattern to target as the option
    // id through OptionLinkSpan.
    final void addLinkView(String content, LinearLayout container, SimpleCallback target, int centerPattern) {
        SpannableString ss = new SpannableString(content);
        if (content.indexOf(content) >= 0) {
            OptionLinkSpan span = new OptionLinkSpan(MessageBox.this, target, centerPattern);
            ss.setSpan(span, content.indexOf(content), content.indexOf(content) + content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))), content.indexOf(content), content.indexOf(content) + content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView linkView = new TextView(AppContext.getInstance().getApplicationContext());
            linkView.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(4), DensityUtil.dp2px(4), 0);
            // LinkMovementMethod is what lets the TextView pass taps to its ClickableSpan.
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            linkView.setText(ss);
            linkView.setTextSize(12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(linkView, lp);
        }
    }

    // Does nothing without an access token. The token is appended as "&access_token=…", so
    // downloadLink must already carry a query string. The local name comes from docName with
    // ".pdf" added when missing: for example "report" becomes "/report.pdf", which is passed with
    // the storage root to downloader.getFileName.
    final void downloadAndShow(String downloadLink, final String docName) {
        if (StringUtil2.isEmpty((CharSequence) AppFoxitAccount.getInstance().waitForAccessToken())) return;
        downloader = new FileDownloader();
        Intent intentA = new Intent();
        downloadLink += "&access_token=" + AppFoxitAccount.getInstance().waitForAccessToken();
        intentA.setData(Uri.parse(downloadLink));
        // In mode 1 the progress view goes on the home screen and DownloadTask opens the file when
        // done. In other modes it goes on the reader frame and DownloadOpenTask handles
        // completion.
        if (StringUtil2.getEnv(StringUtil2.defaultEnv).getMode() == 1) {
            String parent = AppContext.getInstance().getStorageManager().getRootPath();
            Intent reIntent = new Intent();
            if (docName.endsWith(".pdf")) {
                reIntent.setData(Uri.parse("/" + docName));
            } else {
                reIntent.setData(Uri.parse("/" + docName + ".pdf"));
            }
            String localPath = parent + "/" + downloader.getFileName(reIntent, parent);
            downloadView = downloader.getProgressView();
            AppContext.getInstance().getHomeController().getView().getRootView().addView(downloadView);

            DownloadTask task = new DownloadTask(MessageBox.this, localPath);
            downloader.download(intentA, localPath, task);
        } else {
            String parent = AppContext.getInstance().getStorageManager().getRootPath();
            Intent reIntent = new Intent();
            if (docName.endsWith(".pdf")) {
                reIntent.setData(Uri.parse("/" + docName));
            } else {
                reIntent.setData(Uri.parse("/" + docName + ".pdf"));
            }
            String localPath = parent + "/" + downloader.getFileName(reIntent, parent);
            downloadView = downloader.getProgressView();
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(downloadView);

            final DownloadOpenTask task = new DownloadOpenTask(MessageBox.this, localPath);
            downloader.download(intentA, localPath, task);
        }
    }

    final boolean openDocument(String filePath) {
        AppContext.getInstance().getHomeController().openDocument(filePath);
        return true;
    }

    // In window mode only the balloon counts, so an attached msgBox on its own reports false. In
    // popup mode the answer is the current popup's state.
    public boolean isShowing() {
        if (isWindowMode) {
            return balloonBox.getParent() != null;
        } else {
            return popupWindow != null && popupWindow.isShowing();
        }
    }

}
