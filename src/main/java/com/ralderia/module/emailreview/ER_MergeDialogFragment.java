/*
 * Builds a modal merge prompt that reports merge, upgrade and cancel through its listener
 * interface. initView inflates the layout and gives the content full width with pad or phone side
 * margins. It then sets the title and button flags, attaches a listener built around this dialog,
 * and turns off closing by the back key or an outside touch. Unlike the identity dialog, it has no
 * input fields.
 */
package com.ralderia.module.emailreview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.match.UIMatchDialog;

public class ER_MergeDialogFragment extends UIMatchDialog {
    /**
     * Package-visible. It is set during construction and can be replaced through setListener.
     */
    MergeDialogListener listener;

    public void setListener(MergeDialogListener listener) {
        this.listener = listener;
    }


    /**
     * The layout is built inside the constructor, so the dialog is ready to show at once.
     */
    public ER_MergeDialogFragment(Context context, int style) {
        super(context, 0);
        initView();
    }

    private void initView() {
        View view = View.inflate(AppContext.getInstance().getApplicationContext(),
                AppResource.getIdentifier(AppResource.R2.layout, "rv_emailreview_merge_dialog", R.layout._30500_rv_emailreview_merge_dialog),
                null);

        LinearLayout linearLayout = view.findViewById(AppResource.getIdentifier(AppResource.R2.id,
                "rv_emailreview_mergedlg_ly", R.id.rv_emailreview_mergedlg_ly));
        // Width fills the parent and height wraps. Only the side margins differ between pad and
        // phone; top and bottom stay 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            params.setMargins(
                    AppResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)),
                    0,
                    AppResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)),
                    0);
        } else {
            params.setMargins(
                    AppResource.getDimensionPixelSize("ux_horz_left_margin_phone",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)),
                    0,
                    AppResource.getDimensionPixelSize("ux_horz_right_margin_phone",
                            AppResource.getIdentifier(AppResource.R2.dimen,
                                    "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)),
                    0);
        }
        linearLayout.setLayoutParams(params);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_mergedlg_title", R.string.rv_emailreview_mergedlg_title));
        setBackButtonVisibility(View.GONE);
        setButtonFlags(13L);
        // setListener runs during construction, so a later call from the owner replaces this
        // default.
        setListener(new com.ralderia.module.emailreview.MergeDialogListener(this));
        // Neither the back key nor a touch outside closes this prompt.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * One method per action: merge, upgrade and cancel.
     */
    public interface MergeDialogListener {
        void onMerge();

        void onUpgrade();

        void onCancel();
    }
}
