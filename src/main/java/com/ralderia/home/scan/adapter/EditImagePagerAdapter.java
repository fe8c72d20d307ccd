package com.ralderia.home.scan.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pellenia.android.appframework.DocumentSession;
import com.ralderia.home.scan.camera.PageViewerFragment;

/**
 * The pages of a scan session in the image editor's pager, one PageViewerFragment each. The
 * fragments are added to the pager itself, so the pager needs an id.
 */
public class EditImagePagerAdapter extends PagerAdapter {

    private final DocumentSession session;
    private final FragmentManager fragmentManager;

    public EditImagePagerAdapter(DocumentSession session, FragmentManager fragmentManager) {
        this.session = session;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return session.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageViewerFragment fragment = new PageViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("session", session);
        args.putInt("position", position);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** Pages are replaced and moved in the session, so every page is built again on a change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
