package com.ralderia.app.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.read.ReaderContext;

/**
 * Shows the reader in the main activity: the reader is created with the fragment and its frame
 * is the fragment's view.
 */
public class AppReadFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        reader.onCreate(getActivity(), savedInstanceState);
        View root = reader.getMainFrame().getRootLayout();
        StringUtil2.removeFromParent(root);
        return root;
    }
}
