/*
 * Shows photos in a two-column RecyclerView grid, using the same fragment_grid layout as the video
 * grid. A pager calls updatePhotoList with each new list. The fragment then replaces its adapter
 * with a PhotoAdapter over a copy of that list.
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
import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Config;
import ralsator.funnyvideos.datamodel.Photo;

public class PhotoListFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private Config mConfig;

    public PhotoListFragment() {
        // Required empty public constructor.
    }

    public static PhotoListFragment newInstance() {
        return new PhotoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout holding the grid.
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

        // This is set only once the view exists, so updates that come earlier have no grid to
        // fill.
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new GridItemDecorator(getActivity()));

        return rootView;
    }

    /**
     * A null list, or a call before onCreateView, raises a NullPointerException that is caught and
     * printed, and the grid stays as it was. The copy keeps later changes to the caller's list out
     * of the adapter.
     */
    public void updatePhotoList(List<Photo> photoData) {
        try
        {
            List<Photo> photos = new ArrayList<>();
            photos.addAll(photoData);

            mRecyclerView.setAdapter(new PhotoAdapter(getActivity(), photos));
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
}
