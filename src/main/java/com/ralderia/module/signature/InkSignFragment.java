package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.doc.DocView;

/**
 * A full page over the reader where a signature is drawn (or an old one edited); done saves it as
 * the current signature.
 */
public class InkSignFragment extends Fragment {
    /** Told the signature picked or made, ready to be placed. */
    interface Listener {
        void onSignatureChosen(SignatureItem item);
    }

    private DocView docView;
    private SignatureItem item;
    private SignatureInputPanel panel;

    /** The item to edit, or null for a new signature. */
    void setData(DocView docView, SignatureItem item) {
        this.docView = docView;
        this.item = item;
    }

    /** The drawing pad, while the page shows. */
    SignatureDrawView getHandler() {
        return panel != null ? panel.getDrawView() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new SignatureInputPanel(new SignatureInputPanel.ResultListener() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, Rect rect, int code, String data) {
                if (success) {
                    String key = SignatureUtil.saveRecord(SignatureConstants.getModifySuffix(), item != null ? item.key : null,
                            bitmap, rect, data);
                    if (key != null)
                        SignatureUtil.setCurrentSign(key);
                }
                close();
            }

            @Override
            public void onCancel() {
                close();
            }
        });
        int width = container != null ? container.getWidth() : 0;
        int height = container != null ? container.getHeight() : 0;
        panel.show(width, height, item);
        return panel.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // back on the pad closes it, as its Cancel does, before the reader's tools hear the key
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK)
                    return false;
                if (event.getAction() == KeyEvent.ACTION_UP)
                    close();
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (panel != null)
            panel.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (panel != null)
            panel.hide();
        panel = null;
    }

    private void close() {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
        if (docView != null)
            docView.refreshPages();
    }
}
