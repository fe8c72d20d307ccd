package com.fx.reader.accountmodule.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantelix.commonlibrary.base.Constants;

/**
 * Lets the user correct the recognized text over the result page. Leaving with unsaved changes
 * takes a second back press.
 */
public class ProofreadFragment extends Fragment {
    EditText textView;
    String originalText = "";
    boolean backWarned;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            originalText = getArguments().getString(Constants.OCR_RESULT, "");
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);
        root.setClickable(true);
        textView = new EditText(inflater.getContext());
        textView.setGravity(Gravity.TOP);
        textView.setText(originalText);
        Button saveButton = new Button(inflater.getContext());
        saveButton.setText("完成");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(saveButton);
        return root;
    }

    void save() {
        OcrShowActivity activity = (OcrShowActivity) getActivity();
        if (activity == null) return;
        originalText = textView.getText().toString();
        activity.showRecognizedText(originalText);
        activity.getSupportFragmentManager().popBackStack();
    }

    /** false while unsaved changes would be lost by this back press. */
    public boolean canGoBack() {
        boolean changed = textView != null && !textView.getText().toString().equals(originalText);
        if (changed && !backWarned) {
            backWarned = true;
            Toast.makeText(getContext(), "修改未保存，再按一次返回放弃修改", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
