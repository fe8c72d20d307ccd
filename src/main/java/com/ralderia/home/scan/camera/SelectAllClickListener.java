/*
 * Keeps the select-all button, the page-count label and the thumbnail adapter's allSelected flag
 * in step with ScanEditFragment's static selectedPages after each thumbnail tap. The label is
 * first set from the current selection size. When every page is selected, the selection is rebuilt
 * as 0..n-1 in order. When none are selected, everything is reset to zero. Any other count only
 * clears the select-all state.
 */
package com.ralderia.home.scan.camera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.scan.editpdf.EditThumbnailAdapter;

class SelectAllClickListener implements AdapterView.OnItemClickListener {
    final ScanEditFragment fragment;

    SelectAllClickListener(ScanEditFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The content description is set with the same count so accessibility services read it
        // too.
        ScanEditFragment.pageCountView.setText((new StringBuilder()).append(ScanEditFragment.selectedPages.size()).toString());
        ScanEditFragment.pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), new Object[]{
                Integer.valueOf(ScanEditFragment.selectedPages.size())
        }));
        // This test comes first, so a session with 0 pages and an empty selection counts as all
        // selected.
        if (ScanEditFragment.selectedPages.size() == ScanEditFragment.session.getPageCount()) {
            fragment.selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall_pressed);
            EditThumbnailAdapter.allSelected = true;
            ScanEditFragment.pageCountView.setText((new StringBuilder()).append(ScanEditFragment.session.getPageCount()).toString());
            ScanEditFragment.pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), new Object[]{
                    Integer.valueOf(ScanEditFragment.session.getPageCount())
            }));
            // The selection is rebuilt in page order, e.g. {2, 0, 1} becomes [0, 1, 2] for three
            // pages.
            ScanEditFragment.selectedPages.clear();
            for (int j = 0; j < ScanEditFragment.session.getPageCount(); j++) {
                ScanEditFragment.selectedPages.add(Integer.valueOf(j));
            }

            fragment.editAdapter.notifyDataSetChanged();
        } else if (ScanEditFragment.selectedPages.size() == 0) {
            fragment.selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall);
            EditThumbnailAdapter.allSelected = false;
            ScanEditFragment.pageCountView.setText("0");
            ScanEditFragment.pageCountView.setContentDescription(String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), new Object[]{
                    Integer.valueOf(0)
            }));
            ScanEditFragment.selectedPages.clear();

            fragment.editAdapter.notifyDataSetChanged();
        } else {
            // A partial selection updates neither the adapter nor the list.
            fragment.selectAllButton.setImageResource(R.drawable._60000_photo2pdf_editcount_selectall);
            EditThumbnailAdapter.allSelected = false;
        }
    }
}
