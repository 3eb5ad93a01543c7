/*
 * RecyclerView adapter that binds each Video to a grid_item cell. It puts the title in the
 * holder's text, has Picasso load the thumbnail with image_default on failure, and sets a click
 * handler that calls back into GridActivity. It reuses PhotoAdapter.VideoHolder, so it relies on
 * that holder's title, image and layout views.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Video;

/**
 * PhotoAdapter's twin for videos, with the same grid_item holder.
 */
public class GridAdapter extends RecyclerView.Adapter<PhotoAdapter.VideoHolder> {
    private final Context mContext;
    /**
     * Kept as the given reference; a null list means an empty grid.
     */
    private List<Video> mVideoList;

    public GridAdapter(Context context, List<Video> videoList) {
        mContext = context;
        mVideoList = videoList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of failing.
        if (mVideoList != null) {
            return mVideoList.size();
        }

        return 0;
    }

    @Override
    public PhotoAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);

        return new PhotoAdapter.VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.VideoHolder holder, int position) {
        final Video video = mVideoList.get(position);
        holder.title.setText(video.getTitle());
        // Picasso loads asynchronously and sets the image itself on success, so only the error
        // path needs code.
        Picasso.get().load(video.getThumbnail()).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {
                // When the load fails, the default drawable takes the failed thumbnail's place.
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_default));
            }
        });

        // The cast requires mContext to be the GridActivity itself. The video is captured as
        // final, so each cell opens its own URL.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridActivity) mContext).handleVideoClick(video);
            }
        });
    }
}
