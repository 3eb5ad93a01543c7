/*
 * Shows a list of videos in a two-column RecyclerView grid. A pager hands it a Config through
 * setConfig and later pushes lists through updateVideoList or updateAndShuffleVideoList, and the
 * shuffle variant reorders a copy before taking the same path. Each update copies the incoming
 * list, may put one promoted entry built from the Config at the front, and swaps in a new
 * GridAdapter over the result.
 */
package ralsator.funnyvideos.presentation.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Config;
import ralsator.funnyvideos.datamodel.Video;

public class GridFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private Config mConfig;

    public GridFragment() {
        // Required empty public constructor.
    }

    public static GridFragment newInstance() {
        return new GridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout holding the grid.
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

        // mRecyclerView is assigned only here, so an update that arrives before the view exists
        // has no grid to fill.
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new GridItemDecorator(getActivity()));

        return rootView;
    }

    /**
     * A fresh adapter is built on every call instead of changing the old one's data. If the view
     * is not created yet or videos is null, the NullPointerException is caught and printed, and
     * the grid keeps what it showed.
     */
    public void updateVideoList(List<Video> videos) {
        try
        {
            List<Video> videoList = new ArrayList<>();
            videoList.addAll(videos);
            addPromotedItem(videoList);

            mRecyclerView.setAdapter(new GridAdapter(getActivity(), videoList));
        }
        catch(NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }

    public void setConfig(Config configData)
    {
        mConfig = configData;
    }

    public void updateAndShuffleVideoList(List<Video> videos)
    {
        List<Video> videoList = new ArrayList<>();
        videoList.addAll(videos);
        // The shuffle runs before updateVideoList adds the promoted entry, so that entry still
        // comes first. For example, 5 shuffled videos become 6 items with the promoted one at
        // index 0.
        Collections.shuffle(videoList);
        updateVideoList(videoList);
    }

    private void addPromotedItem(List<Video> videoList)
    {
        // All three checks must pass. A null Config, a null link or a false isShowRefCruzada
        // leaves the list unchanged.
        if(mConfig != null
                && mConfig.getPromotedAppLink() != null
                && mConfig.isShowRefCruzada())
        {
            Video promotedVideo = new Video();
            promotedVideo.setThumbnail(mConfig.getPromotedAppThumb());
            promotedVideo.setTitle(mConfig.getPromotedAppName());
            promotedVideo.setUrl(mConfig.getPromotedAppLink());

            videoList.add(0, promotedVideo);
        }
    }
}
