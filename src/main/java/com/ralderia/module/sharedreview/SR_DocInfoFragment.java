package com.ralderia.module.sharedreview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a review's document information (one line each) and its reviewers: name, title, e-mail,
 * comment count, and who started the review.
 */
public class SR_DocInfoFragment extends UIMatchDialog {
    private final Context context;
    private List<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
    private List<String> docInfo = new ArrayList<String>();
    private int mode;
    private boolean emailReview;

    public SR_DocInfoFragment(Context context) {
        super(context);
        this.context = context;
    }

    public void setReviewers(List<ReviewerInfo> reviewers) {
        this.reviewers = reviewers != null ? reviewers : new ArrayList<ReviewerInfo>();
    }

    public void setDocInfoList(List<String> docInfo) {
        this.docInfo = docInfo != null ? docInfo : new ArrayList<String>();
    }

    /** mode 1 shows the information only (one OK button); emailReview picks the title. */
    public void setMode(int mode, boolean emailReview) {
        this.mode = mode;
        this.emailReview = emailReview;
    }

    @Override
    public void show() {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dp2px(16);
        list.setPadding(pad, pad, pad, pad);
        for (String line : docInfo) {
            list.addView(text(line, false));
        }
        for (ReviewerInfo reviewer : reviewers) {
            StringBuilder sb = new StringBuilder();
            sb.append(reviewer.name != null ? reviewer.name : "");
            if (reviewer.jobTitle != null && reviewer.jobTitle.length() > 0)
                sb.append(" (").append(reviewer.jobTitle).append(')');
            if (reviewer.isInitiator)
                sb.append(" *");
            list.addView(text(sb.toString(), true));
            if (reviewer.email != null)
                list.addView(text(reviewer.email, false));
            if (reviewer.count != null)
                list.addView(text(reviewer.count, false));
        }
        scroll.addView(list);
        setContentView(scroll);
        setTitle(emailReview
                ? AppResource.getString("rv_emailreview_mergedlg_title", R.string.rv_emailreview_mergedlg_title)
                : AppResource.getString("rv_sharereview_sr_dgtitle", R.string.rv_sharereview_sr_dgtitle));
        setButtonFlags(mode == 1 ? 4L : 5L);
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onResult(long buttonType) {
                dismiss();
            }

            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        super.show();
    }

    private TextView text(String value, boolean heading) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextSize(heading ? 16 : 14);
        tv.setPadding(0, heading ? DensityUtil.dp2px(8) : 0, 0, 0);
        tv.setVisibility(value.length() > 0 ? View.VISIBLE : View.GONE);
        return tv;
    }
}
