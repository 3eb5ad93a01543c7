/*
 * Pairs a GridFragment of shuffled videos at position 0 with a PhotoListFragment of photos at
 * position 1, under the titles tab_videos and tab_images. Videos and photos arrive separately
 * through updateContent and are cached in their own fields, so either can come first. Fragments
 * made in getItem and fragments restored in instantiateItem are both kept, given the Config and
 * refilled from the caches.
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
import ralsator.funnyvideos.datamodel.Video;

public class HibridPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private Config mConfig;
    private PhotoListFragment mPhotoListFragment;
    private GridFragment mRandomFragment;
    /**
     * mVideoData and mPhotoData each stay null until a non-null list of their kind arrives.
     */
    private List<Video> mVideoData;
    private List<Photo> mPhotoData;

    public HibridPagerAdapter(FragmentManager fm, Context context, Config config) {
        super(fm);
        mContext = context;
        mConfig = config;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 1)
        {
            if(mPhotoListFragment == null)
            {
                mPhotoListFragment = PhotoListFragment.newInstance();
                mPhotoListFragment.setConfig(mConfig);
            }

            return mPhotoListFragment;
        }
        else
        {
            if(mRandomFragment == null)
            {
                mRandomFragment = GridFragment.newInstance();
                mRandomFragment.setConfig(mConfig);
            }

            return mRandomFragment;
        }
    }

    // Also keeps and fills the tabs that a rotation restores without getItem.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if(position == 1)
        {
            // The cast relies on position 1 always holding a PhotoListFragment, as getItem creates
            // it there. Every other position must hold a GridFragment.
            mPhotoListFragment = (PhotoListFragment) fragment;
            mPhotoListFragment.setConfig(mConfig);
        }
        else
        {
            mRandomFragment = (GridFragment) fragment;
            mRandomFragment.setConfig(mConfig);
        }

        // This pushes both cached lists again, so instantiating the photo tab also reshuffles the
        // video tab.
        updateContent(mVideoData, mPhotoData);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 1)
        {
            return mContext.getString(R.string.tab_images);
        }
        else
        {
            return mContext.getString(R.string.tab_videos);
        }
    }

    /**
     * The two lists are handled independently. Passing null for one leaves its cache and its
     * fragment untouched, so updateContent(null, photos) refreshes only the photo tab.
     */
    public void updateContent(List<Video> videoData, List<Photo> photoData)
    {
        if(videoData != null)
        {
            mVideoData = videoData;
            if(mRandomFragment != null)
            {
                mRandomFragment.updateAndShuffleVideoList(videoData);
            }
        }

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
        return 2;
    }
}
