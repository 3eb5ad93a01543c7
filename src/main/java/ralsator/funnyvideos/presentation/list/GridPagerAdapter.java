/*
 * Feeds two GridFragment tabs from one shared video list. Position 1 is the trending tab, which
 * shows the list in its given order. Every other position is the tab titled tab_recent, which
 * shows a shuffled copy. The adapter keeps a reference to each fragment, whether getItem made it
 * or instantiateItem restored it. It also caches the last non-null list, so a fragment that
 * appears later can be filled from it.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Config;
import ralsator.funnyvideos.datamodel.Video;

public class GridPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private Config mConfig;
    private GridFragment mTrendingFragment;
    private GridFragment mRandomFragment;
    /**
     * Holds the last non-null list passed to updateContent. It stays null until the first one
     * arrives, and until then the refill in instantiateItem does nothing.
     */
    private List<Video> mVideoData;

    public GridPagerAdapter(FragmentManager fm, Context context, Config config) {
        super(fm);
        mContext = context;
        mConfig = config;
    }

    @Override
    public GridFragment getItem(int position) {
        if(position == 1)
        {
            if(mTrendingFragment == null)
            {
                mTrendingFragment = GridFragment.newInstance();
                mTrendingFragment.setConfig(mConfig);
            }

            return mTrendingFragment;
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
        GridFragment fragment = (GridFragment) super.instantiateItem(container, position);
        fragment.setConfig(mConfig);
        if(position == 1)
        {
            mTrendingFragment = fragment;
        }
        else
        {
            mRandomFragment = fragment;
        }

        // This refills both tabs, not just the one being instantiated, so instantiating either
        // position shuffles the recent tab again.
        updateContent(mVideoData);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 1)
        {
            return mContext.getString(R.string.tab_trending);
        }
        else
        {
            return mContext.getString(R.string.tab_recent);
        }
    }

    /**
     * A null list is ignored, so such a call never clears the cache. A tab whose fragment is not
     * known yet gets the list later through instantiateItem.
     */
    public void updateContent(List<Video> videoData)
    {
        if(videoData != null)
        {
            mVideoData = videoData;
            if(mTrendingFragment != null)
            {
                mTrendingFragment.updateVideoList(videoData);
            }

            if(mRandomFragment != null)
            {
                mRandomFragment.updateAndShuffleVideoList(videoData);
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
