package com.ralderia.app.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.imp.ReadMainFrame;

/**
 * Shows the reader in the main activity: the reader is created with the fragment and the drawer
 * container, which holds the reader's frame and its side panels, is the fragment's view.
 */
public class AppReadFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        reader.onCreate(getActivity(), savedInstanceState);
        View root = ReadMainFrame.getDrawerContainer();
        StringUtil2.removeFromParent(root);
        // the drawer is inflated without a parent and must fill the fragment's container
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
