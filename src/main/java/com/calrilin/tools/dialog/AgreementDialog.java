/*
 * Builds a non-cancelable agreement dialog whose body text has two styled, clickable ranges, and
 * whose quit and agree buttons close it and report the choice. The constructor inflates the
 * layout, styles the text through buildAgreementText, sends both buttons to onClick and installs
 * the view. The result then reaches the caller through the AgreementCallback registered with
 * setListener.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.Objects;

public class AgreementDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Must be set through setListener before either button is tapped, because onClick calls it
     * directly.
     */
    private AgreementCallback listener;

    private Context context;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_agreement, null);
        TextView tvContent = view.findViewById(R.id.tv_agree_content);
        //设置TextView的tvContent点击事件，不加这个会出现点击超链接没反应的情况
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(buildAgreementText());
        Button btnQuit = view.findViewById(R.id.btn_quit);
        Button btnAgree = view.findViewById(R.id.btn_agree);
        btnQuit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        setView(view);
        // Not cancelable, so back press or an outside touch cannot close it; only the two buttons
        // do.
        setCancelable(false);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // Dismisses before calling back, so the callback runs with the dialog already
                // closed.
                dismiss();
                listener.onAgree();
                break;
            case R.id.btn_quit:
                dismiss();
                listener.onQuit();
                break;
        }
    }

    public void setListener(AgreementCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置协议的点击事件 同时加下划线并改字体颜色
     *
     * @return 结果
     */
    private SpannableString buildAgreementText() {
        // Each styled range is end-exclusive, so 66 to 71 and 73 to 78 each cover five chars of
        // the localized string. If that string is shorter than 78 chars, setSpan throws an
        // IndexOutOfBoundsException. Rewording it moves the ranges off the intended words.
        SpannableString spanable = new SpannableString(context.getString(R.string.text_agreement_content));

        //下标位置取决于string.xml内的文案
        spanable.setSpan(new UnderlineSpan(), 66, 71, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range gets three spans: an underline, a click span that is given this dialog, and
        // the link color.
        spanable.setSpan(new UserAgreementSpan(this), 66, 71, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//点击事件
        spanable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_179cd7)), 66, 71, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色

        spanable.setSpan(new UnderlineSpan(), 73, 78, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanable.setSpan(new PrivacyPolicySpan(this), 73, 78, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//点击事件
        spanable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_179cd7)), 73, 78, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        return spanable;
    }

    /**
     * Receives the user's choice after the dialog has already been dismissed.
     */
    public interface AgreementCallback {
        void onQuit();
        void onAgree();
    }

}
