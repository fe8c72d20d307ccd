/*
 * Reacts to share-review manager events by updating the ShareReviewModule passed in: its toolbar
 * container, icons, shared toast, dialogs, handler tasks and the joined, offline, attempts and
 * pendingState flags. Four callbacks bail out while pendingState is 1, and two of them may refresh
 * toolbar visibility first. Join results arrive in onRangeChanged and leave results in
 * onItemCountChanged. The two share the attempts counter, so a leave-error dialog can appear only
 * after a join has succeeded. Item and refresh events pass through to the module's static listener
 * when one is set.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class SharedReviewPanelListener implements ShareReviewManager.ShareReviewListener {
    /**
     * Module whose views, handler, session manager and flags every callback reads and writes; this
     * listener keeps no other state of its own.
     */
    final ShareReviewModule panel;

    SharedReviewPanelListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    /**
     * When enabled, puts the review toolbar into the container and shows it;
     * when disabled, simply hides the container.
     */
    @Override
    public void onStateChanged(boolean enabled) {
        if (enabled) {
            // Clearing the container first detaches the toolbar if it is already there; Android's
            // addView throws when the child still has a parent, so a repeated enable needs this
            // step.
            panel.container.removeAllViews();
            JoinedStateEnter();
            panel.container.setVisibility(View.VISIBLE);
            // State 4 is the same value onRangeChanged sets on a successful join when the reader
            // is not in state 6.
            AppContext.getInstance().getReaderContext().setState(4);
        } else {
            panel.container.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the count text and status layout of the first toolbar and adds it
     * to the container.
     */
    private void JoinedStateEnter() {
        // countText is static on ShareReviewModule, so this points it at the first toolbar's
        // counter until onReviewerStateChanged rebinds it to toolbar2's.
        ShareReviewModule.countText = (TextView) panel.toolbar.findViewById(
                AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool_count_tv", R.id.rv_sr_tool_count_tv));
        panel.statusLayout = (RelativeLayout) panel.toolbar.findViewById(
                AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool_status_ly", R.id.rv_sr_tool_status_ly));
        // Cleared and hidden so a count left over from an earlier binding is not displayed.
        ShareReviewModule.countText.setText("");
        ShareReviewModule.countText.setVisibility(View.GONE);
        panel.bindStatusClick();
        panel.container.addView(panel.toolbar);
    }

    /**
     * Compose a text summary of the added / modified / deleted comment counts.
     */
    private String buildUpdateSummary(int added, int modified, int deleted) {
        // Each call loads the three labels again from the application context, looking each up by
        // resource name with its R id also passed.
        String addTag    = AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_updatepopup_add", R.string.rv_sharereview_updatepopup_add);
        String modTag    = AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_updatepopup_modify", R.string.rv_sharereview_updatepopup_modify);
        String deletTag = AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_updatepopup_del", R.string.rv_sharereview_updatepopup_del);

        // Each nonzero count appends a " label: n " segment, so zero counts are left out and
        // all-zero input gives an empty string. For example, with labels A and D, added 2,
        // modified 0 and deleted 1 give " A: 2  D: 1 ", with a double space between segments.
        String msg = "";
        if (added > 0) msg += " " + addTag + ": " + added + " ";
        if (modified > 0) msg += " " + modTag + ": " + modified + " ";
        if (deleted > 0) msg += " " + deletTag + ": " + deleted + " ";
        return msg;
    }

    /**
     * Shows a popup summarising the published added / modified / deleted
     * counts; while pending state is 1 it only updates the toolbar.
     */
    @Override
    public void onPositionChanged(int added, int modified, int deleted) {
        // While pendingState is 1 no toast is shown; the toolbar is refreshed only when some count
        // is positive, and all-zero counts do nothing.
        if (panel.pendingState == 1) {
            if (added > 0 || modified > 0 || deleted > 0) {
                ShareReviewModule.updateToolbarVisibility(panel, false);
            }
            return;
        }

        // If all counts are zero, the summary is empty here and the toast is still shown with an
        // empty content line.
        String msg = buildUpdateSummary(added, modified, deleted);
        // onBoundsChanged uses the same toast views, so icon, title and content visibility are all
        // set again before each show.
        panel.toastIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable,
                "rv_sharereview_publish", R.drawable._30500_rv_sharereview_publish));
        panel.toastTitle.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_publicpopup", R.string.rv_sharereview_publicpopup));
        panel.toastContent.setText(msg);
        panel.toastContent.setVisibility(View.VISIBLE);
        panel.toast.setDuration(Toast.LENGTH_SHORT);
        panel.toast.show();
    }

    /**
     * Shows a popup with the counts of new comments found by a check, or a
     * "no new" message when there are none; while pending state is 1 it only
     * updates the toolbar.
     */
    @Override
    public void onBoundsChanged(int status, int added, int modified, int deleted) {
        // Unlike onPositionChanged, this updates the toolbar even when every count is zero.
        if (panel.pendingState == 1) {
            ShareReviewModule.updateToolbarVisibility(panel, false);
            return;
        }

        // The check icon is re-enabled only while online; within this listener only
        // onRequestFailed writes offline, and it sets it to true.
        if (!panel.offline) {
            panel.checkIcon.setEnabled(true);
        }
        panel.toastIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable,
                "rv_sharereview_checkdata", R.drawable._30500_rv_sharereview_checkdata));

        // There are three outcomes. Any change gives a count summary. No change with a status
        // other than 1 gives the no-new title with the content hidden. No change with status 1
        // returns silently, after the check icon may already have been re-enabled.
        if (added > 0 || modified > 0 || deleted > 0) {
            String msg = buildUpdateSummary(added, modified, deleted);
            panel.toastTitle.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_checkcommentspopup", R.string.rv_sharereview_checkcommentspopup));
            panel.toastContent.setText(msg);
            panel.toastContent.setVisibility(View.VISIBLE);
        } else if (status != 1) {
            panel.toastTitle.setText(AppResource.getIdentifier(AppResource.R2.string,
                    "rv_sharereview_ipdatepopup_nonew", R.string.rv_sharereview_ipdatepopup_nonew));
            panel.toastContent.setVisibility(View.GONE);
        } else {
            return;
        }
        panel.toast.setDuration(Toast.LENGTH_SHORT);
        panel.toast.show();
    }

    /**
     * Enables or disables the publish icon, unless pending state is 1 or the
     * panel is offline.
     */
    @Override
    public void setSyncEnabled(boolean visible) {
        // pendingState 1 or offline leaves the publish icon exactly as it is.
        if (panel.pendingState == 1) {
            return;
        }
        if (panel.offline) {
            return;
        }
        // Each branch returns when the icon already has the wanted state, so setEnabled runs only
        // on a real change.
        if (visible) {
            if (panel.publishIcon.isEnabled()) return;
            panel.publishIcon.setEnabled(true);
        } else {
            if (!panel.publishIcon.isEnabled()) return;
            panel.publishIcon.setEnabled(false);
        }
    }

    /**
     * Turns auto refresh on, restarts the refresh task and, when joined, the
     * status task.
     */
    @Override
    public void onReviewersUpdated() {
        // DocumentStateListener sets autoRefresh back to false when the current document is opened
        // again.
        panel.autoRefresh = true;
        // Removing queued callbacks before posting keeps at most one refreshTask pending, so
        // repeated updates restart the delay instead of stacking runs.
        panel.handler.removeCallbacks(panel.refreshTask);
        panel.handler.postDelayed(panel.refreshTask, ShareReviewModule.refreshInterval);

        // statusTask is rescheduled, on the shorter interval, only for a joined reviewer.
        if (!panel.joined)
            return;
        panel.handler.removeCallbacks(panel.statusTask);
        panel.handler.postDelayed(panel.statusTask, ShareReviewModule.shortInterval);
    }

    /**
     * When joining is possible and no name is given, shows the second toolbar;
     * with a name, dismisses the pending dialog and shows the join dialog.
     */
    @Override
    public void onReviewerStateChanged(boolean enabled, String name, boolean joined) {
        AppLogger.debug("lmorgan", "canJoin listener: " + enabled);
        // joined is stored even when enabled is false, so a disabled update still changes the flag
        // that onReviewersUpdated and onSyncStarted read.
        panel.joined = joined;
        if (enabled) {
            // With an empty name, toolbar2 replaces whatever is in the container, and countText,
            // statusLayout and exclamationIcon are rebound to its views before joinOrLeave runs.
            if (StringUtil2.isEmpty(name)) {
                ShareReviewModule.countText = (TextView) panel.toolbar2.findViewById(
                        AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_count_tv", R.id.rv_sr_tool2_count_tv));
                panel.statusLayout = (RelativeLayout) panel.toolbar2.findViewById(
                        AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_status_ly", R.id.rv_sr_tool2_status_ly));
                ShareReviewModule.countText.setText("");
                ShareReviewModule.countText.setVisibility(View.GONE);
                ShareReviewModule.exclamationIcon = (ImageView) panel.toolbar2.findViewById(
                        AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_exclamation_iv", R.id.rv_sr_tool2_exclamation_iv));
                ShareReviewModule.exclamationIcon.setVisibility(View.GONE);
                panel.bindStatusClick();
                // The container is cleared before addView so toolbar2 has no parent when added;
                // this also removes the first toolbar if JoinedStateEnter placed it there.
                panel.container.removeAllViews();
                panel.container.addView(panel.toolbar2);
                panel.container.setVisibility(View.VISIBLE);
                panel.joinOrLeave();
            } else {
                // A pending dialog that is still showing is closed first so the join dialog does
                // not open on top of it.
                if (panel.pendingDialog != null && panel.pendingDialog.isShowing()) {
                    panel.pendingDialog.dismiss();
                }
                panel.showJoinDialog(name);
            }
        }
    }

    /**
     * Leaving finished: on failure after a successful join, shows the leave
     * error dialog and stays joined; on success resets the attempt count.
     */
    @Override
    public void onItemCountChanged(int index) {
        // The current joined flag is saved before the result is examined.
        panel.sessionManager.saveSessionJoined(panel.joined);
        // Index 0 is success; resetting attempts to 0 means a later failed leave is not reported
        // until another join succeeds.
        if (index == 0) {
            panel.attempts = 0;
        } else {
            // Only a successful join in onRangeChanged sets attempts to 1, so a failed leave
            // before that returns without any dialog.
            if (panel.attempts < 1)
                return;
            // The dialog body uses the same message layout as the join-error dialog in
            // onRangeChanged.
            View topView = View.inflate(AppContext.getInstance().getApplicationContext(),
                    AppResource.getIdentifier(AppResource.R2.layout, "_50000_sharereview_cpdfdialog_message", R.layout._50000_sharereview_cpdfdialog_message), null);
            TextView contentView = (TextView) topView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                    "rv_sharereview_cpdfdialog_content_tv", R.id.rv_sharereview_cpdfdialog_content_tv));
            contentView.setText(AppResource.getString("rv_sharereview_dialog_leaveerror_message", R.string.rv_sharereview_dialog_leaveerror_message));
            LinearLayout layout = (LinearLayout) topView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                    "rv_sharereview_cpdfdialog_content_ly", R.id.rv_sharereview_cpdfdialog_content_ly));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Side margins come from pad or phone dimension resources depending on the display;
            // top and bottom margins stay 0.
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                        AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)), 0,
                        AppResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                                AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)), 0);
            } else {
                layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone",
                        AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)), 0,
                        AppResource.getDimensionPixelSize("ux_horz_right_margin_phone",
                                AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)), 0);
            }
            layout.setLayoutParams(layoutParams);

            // Built as an OK-only, cancelable dialog with no back button;
            // LeaveDialogTimeoutListener handles the end of its countdown.
            UIMatchDialog dlg = new UIMatchDialog(panel.reader.getMainFrame().getActivity(), 0);
            dlg.setContentView(topView);
            dlg.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            dlg.setTitle(AppResource.getString("rv_sharereview_dialog_title", R.string.rv_sharereview_dialog_title));
            dlg.setBackButtonVisibility(View.GONE);
            dlg.setButtonFlags(MatchDialog.DIALOG_OK);
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);
            dlg.setListener(new LeaveDialogTimeoutListener(this, dlg));
            dlg.show();

            // After a failed leave the panel is marked joined again, and joinOrLeave applies that
            // state.
            panel.joined = true;
            panel.joinOrLeave();
        }
    }

    /**
     * Marks the panel as not joined and updates the join/leave state.
     */
    @Override
    public void onStatusChanged(int index) {
        // joined becomes false whatever index is, then joinOrLeave applies it.
        panel.joined = false;
        panel.joinOrLeave();
    }

    /**
     * Switches the panel to online or offline state, unless pending state is 1.
     */
    @Override
    public void onDocStatusChanged(boolean loading) {
        // pendingState 1 blocks both the online and the offline switch.
        if (panel.pendingState == 1)
            return;

        if (loading)
            panel.setOnlineState();
        else
            panel.setOfflineState();
    }

    /**
     * Forwards an added (1), modified (2) or deleted (3) item to the listener.
     */
    @Override
    public void onItemUpdated(int type, String name) {
        // Without a registered listener the event is dropped, and the switch ignores type values
        // other than 1, 2 and 3.
        if (ShareReviewModule.listener == null) {
            return;
        }
        switch (type) {
            case 1:
                ShareReviewModule.listener.onItemAdded(name);
                break;
            case 2:
                ShareReviewModule.listener.onItemModified(name);
                break;
            case 3:
                ShareReviewModule.listener.onItemDeleted(name);
                break;
        }
    }

    /**
     * Pulled annotations reach the listener as onCleared.
     */
    @Override
    public void onAnnotsPulled() {
        if (ShareReviewModule.listener == null) {
            return;
        }
        ShareReviewModule.listener.onCleared();
    }

    /**
     * A completed update reaches the listener as onRefresh.
     */
    @Override
    public void onUpdateComplete() {
        if (ShareReviewModule.listener == null) {
            return;
        }
        ShareReviewModule.listener.onRefresh();
    }

    /**
     * Marks the panel as offline.
     */
    @Override
    public void onRequestFailed() {
        // setSyncEnabled and onBoundsChanged read this flag to leave the publish and check icons
        // alone.
        panel.offline = true;
    }

    /**
     * Joining finished: on failure switches back to the join icon and shows an
     * error dialog, on success switches to the leave icon.
     */
    @Override
    public void onRangeChanged(int index, int status) {
        // Any nonzero index counts as failure: join state, account data and the active tool are
        // cleared, the reader goes to state 1, statusTask is cancelled and the join icon is
        // restored.
        if (index != 0) {
            panel.joined = false;
            AppContext.getInstance().getAccount().clearAll();
            panel.sessionManager.clearJoinState();
            panel.reader.getToolManager().setActiveTool((DocSelection) null);
            panel.reader.setState(1);
            panel.handler.removeCallbacks(panel.statusTask);
            panel.joinIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable,
                    "_50000_sharereview_toolbar_join", R.drawable._50000_sharereview_toolbar_join));

            View topView = View.inflate(AppContext.getInstance().getApplicationContext(),
                    AppResource.getIdentifier(AppResource.R2.layout, "_50000_sharereview_cpdfdialog_message", R.layout._50000_sharereview_cpdfdialog_message), null);

            TextView contentView = (TextView) topView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                    "rv_sharereview_cpdfdialog_content_tv", R.id.rv_sharereview_cpdfdialog_content_tv));
            // Code 110015 formats the limit string with status as its argument, and code 1 uses
            // the join-error text; for any other nonzero code no content text is set here.
            if (index == 110015) {
                contentView.setText(String.format(AppResource.getString("rv_sharereview_cpdf_join_limit",
                        R.string.rv_sharereview_cpdf_join_limit), String.valueOf(status)));
            } else if (index == 1) {
                contentView.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_dialog_joinerror_message", R.string.rv_sharereview_dialog_joinerror_message));
            }
            LinearLayout layout = (LinearLayout) topView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                    "rv_sharereview_cpdfdialog_content_ly", R.id.rv_sharereview_cpdfdialog_content_ly));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are chosen as in the leave-error dialog: pad or phone side margins, with top
            // and bottom at 0.
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                        AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)), 0,
                        AppResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                                AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)), 0);
            } else {
                layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone",
                        AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)), 0,
                        AppResource.getDimensionPixelSize("ux_horz_right_margin_phone",
                                AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)), 0);
            }
            layout.setLayoutParams(layoutParams);

            // This is the same OK-only dialog as the leave error, with JoinDialogTimeoutListener
            // handling its countdown.
            UIMatchDialog dialog = new UIMatchDialog(panel.reader.getMainFrame().getActivity(), 0);
            dialog.setContentView(topView);
            dialog.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setTitle(AppResource.getString("rv_sharereview_dialog_title", R.string.rv_sharereview_dialog_title));
            dialog.setBackButtonVisibility(View.GONE);
            dialog.setButtonFlags(MatchDialog.DIALOG_OK);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setListener(new JoinDialogTimeoutListener(this, dialog));
            dialog.show();
        } else {
            // attempts set to 1 lets a later failed leave in onItemCountChanged show its error
            // dialog.
            panel.attempts = 1;
            panel.joined = true;
            panel.sessionManager.setJoinConfirmed(true);
            // Reader state 6 is kept as it is; any other state becomes 4.
            if (panel.reader.getState() != 6) {
                panel.reader.setState(4);
            }
            panel.joinIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable,
                    "_50000_sharereview_toolbar_leave", R.drawable._50000_sharereview_toolbar_leave));
        }
        // Both branches save the resulting joined flag, and refresh the instructions only while
        // the overlay is shown.
        panel.sessionManager.saveSessionJoined(panel.joined);
        if (panel.reader.getMainFrame().isOverlayShown()) {
            panel.updateInstructions();
        }
    }

    /**
     * Updates the toolbar when joined.
     */
    @Override
    public void onSyncStarted() {
        // Does nothing when not joined.
        if (panel.joined)
            ShareReviewModule.updateToolbarVisibility(panel, true);
    }
}
