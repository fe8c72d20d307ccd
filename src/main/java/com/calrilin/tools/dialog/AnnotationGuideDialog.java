/*
 * Shows a non-cancelable guide dialog with a title and an animated image for one of two annotation
 * kinds, chosen by the type passed to the constructor. Building the dialog already records in
 * preferences that the matching guide was shown. The single button only dismisses it.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.base.Constants;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.Objects;

public class AnnotationGuideDialog extends AlertDialog implements View.OnClickListener{

    private TextView titleView;
    private ImageView gifView;
    private Context context;

    /**
     *
     * @param type 0代表高亮 1代表框选
     */
    public AnnotationGuideDialog(Context context, int type) {
        super(context);
        this.context = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_annotation_guide, null);
        titleView = view.findViewById(R.id.tv_title);
        gifView = view.findViewById(R.id.iv_gif);
        Button button = view.findViewById(R.id.bt_know);
        button.setOnClickListener(this);
        setView(view);
        setCancelable(false);
        // Runs during construction, so the shown-flag is saved even if show() is never called.
        showGuide(type);
    }

    /**
     * Type 0 picks highlight and 1 picks rectangle; any other value sets no title, loads no image
     * and saves no flag.
     */
    private void showGuide(int type) {
        if (type == 0){
            PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2(Constants.KEY_HIGHLIGHT_GUIDE_SHOWN, true);
            titleView.setText(context.getString(R.string.text_annotation_highlight));
            // Glide loads the drawable resource into the image view asynchronously.
            Glide.with(context).load(R.drawable.ic_gif_highlight).into(gifView);
        }else if (type == 1){
            PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2(Constants.KEY_RECT_GUIDE_SHOWN, true);
            titleView.setText(context.getString(R.string.text_annotation_rect));
            Glide.with(context).load(R.drawable.ic_gif_boxselect).into(gifView);
        }
    }

    @Override
    public void onClick(View view) {
        // Because the dialog is not cancelable, this button is the only way to close it.
        dismiss();
    }
}
