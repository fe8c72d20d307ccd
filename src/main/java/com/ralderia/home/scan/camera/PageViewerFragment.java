/*
 * Shows one page of a DocumentSession as a bitmap inside the edit pager. The session and position
 * come from fragment arguments, and a saved instance state overrides them after re-creation. The
 * root view is tagged with the position, so EditImageFragment can find this view and redraw its
 * preview. The image references are dropped when the view is destroyed.
 */
package com.ralderia.home.scan.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DocumentSession;

public class PageViewerFragment extends com.ralderia.app.plat.FxFragment {

    private static final String TAG = PageViewerFragment.class.getSimpleName();
    private DocumentSession session;
    private int position;
    private ImageView imageView;
    private BitmapWithMetadata image;

    public PageViewerFragment() {
        super();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments must contain "session" and "position"; restoreState then replaces both
        // when saved state exists.
        session = (DocumentSession) args.getSerializable(
                "session");
        position = args.getInt("position");
        restoreState(savedInstanceState);

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout._60000_photo2pdf_editimage_fragment_viewer_page, container,
                false);
        // The tag is the boxed int position, which is the key EditImageFragment.showPagePreview
        // passes to findViewWithTag.
        rootView.setTag(position);
        imageView = (ImageView) rootView.findViewById(R.id.PDFPage);
        // Any exception while loading is swallowed, leaving the page view without a bitmap.
        try {
            image = session.getImageForPage(position);
            imageView.setImageBitmap(image.getBitmap());
        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public void superOnSaveInstanceState(Bundle savedInstanceState) {
        super.superOnSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);
        // Saves the same two keys the arguments use, so restoreState can read them back.
        savedInstanceState.putSerializable("session", session);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            session = (DocumentSession) savedInstanceState
                    .getSerializable("session");
            position = savedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public void superOnDestroyView() {
        super.superOnDestroyView();
        // Clearing these lets the bitmap be collected while the fragment itself stays in the
        // pager.
        image = null;
        imageView = null;

    }
}
