package com.bravonor.adsdk.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Records where an ad view and each view inside it sit on screen, for the impression report.
 */
public class ViewRecorder {

    /** The view and all views below it, parents before their children. */
    public static List<View> getRecordTree(View root) {
        List<View> tree = new ArrayList<>();
        collect(root, tree);
        return tree;
    }

    private static void collect(View view, List<View> tree) {
        tree.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tree);
            }
        }
    }

    /**
     * Hands one Record per view to the listener with its index, then a last call whose index
     * equals the total to say the recording is complete.
     */
    public static void recordTree(List<View> tree, NativeElementData.RecordListener listener) {
        int total = tree.size();
        Record last = null;
        for (int i = 0; i < total; i++) {
            View view = tree.get(i);
            Record record = new Record();
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            record.setWidgetID(String.valueOf(view.getId()));
            record.setWidgetName(view.getClass().getSimpleName());
            record.setLeft(rect.left);
            record.setTop(rect.top);
            record.setRight(rect.right);
            record.setBottom(rect.bottom);
            record.setWidth(view.getWidth());
            record.setHeight(view.getHeight());
            View root = view.getRootView();
            record.setWindowW(root.getWidth());
            record.setWindowH(root.getHeight());
            record.setParentID(view.getParent() instanceof View ? String.valueOf(((View) view.getParent()).getId()) : "");
            listener.record(record, i, total);
            last = record;
        }
        listener.record(last, total, total);
    }
}
