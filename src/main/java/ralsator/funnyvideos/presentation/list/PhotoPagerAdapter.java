/*
 * Pages a single PhotoListFragment titled tab_images. getItem creates the fragment once and keeps
 * it. instantiateItem also adopts a fragment the pager restores and refills it from the last
 * cached photo list, so data that arrived before the fragment existed is not lost.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Config;
import ralsator.funnyvideos.datamodel.Photo;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private Config mConfig;
    private PhotoListFragment mPhotoListFragment;
    private List<Photo> mPhotoData;

    public PhotoPagerAdapter(FragmentManager fm, Context context, Config config) {
        super(fm);
        mContext = context;
        mConfig = config;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is not checked because getCount allows only position 0.
        if(mPhotoListFragment == null)
        {
            mPhotoListFragment = PhotoListFragment.newInstance();
            mPhotoListFragment.setConfig(mConfig);
        }

        return mPhotoListFragment;
    }

    // Also keeps and fills the tab that a rotation restores without getItem.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The kept reference is replaced with whatever the pager returns, so later updateContent
        // calls reach the fragment actually in the pager.
        mPhotoListFragment = (PhotoListFragment) super.instantiateItem(container, position);
        mPhotoListFragment.setConfig(mConfig);
        // mPhotoData is null until a list arrives, and in that case updateContent does nothing.
        updateContent(mPhotoData);
        return mPhotoListFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position gets the same title.
        return mContext.getString(R.string.tab_images);
    }

    /**
     * A null list is ignored. Nothing is updated before the pager has the fragment.
     */
    public void updateContent(List<Photo> photoData)
    {
        if(photoData != null)
        {
            mPhotoData = photoData;
            if(mPhotoListFragment != null)
            {
                mPhotoListFragment.updatePhotoList(photoData);
            }
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
