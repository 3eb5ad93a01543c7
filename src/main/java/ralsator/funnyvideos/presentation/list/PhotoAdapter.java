/*
 * Binds a list of photos to grid_item views in a RecyclerView, with one title and one image per
 * item. Images load asynchronously through Picasso, with a fallback drawable on failure. A tap on
 * an item calls handlePhotoClick on the context, so the context given to the constructor must be a
 * GridActivity.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Photo;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.VideoHolder> {
    private final Context mContext;
    private List<Photo> mPhotoList;

    public PhotoAdapter(Context context, List<Photo> photoList) {
        mContext = context;
        mPhotoList = photoList;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so nothing is shown and onBindViewHolder is never called.
        if (mPhotoList != null) {
            return mPhotoList.size();
        }

        return 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);

        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {

        final Photo photo = mPhotoList.get(position);
        holder.title.setText(photo.getTitle());
        // Every "1.jpg" in the photo URL becomes "0.jpg" before loading. A URL without that text
        // loads unchanged.
        Picasso.get().load(photo.getFlickrImageURL().replace("1.jpg", "0.jpg")).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {
                // After a failed load the view shows image_default.
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_default));
            }
        });

        // The listener captures the photo bound here and is set again on each bind, so a reused
        // view always reports its current item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridActivity) mContext).handlePhotoClick(photo);
            }
        });
    }

    /**
     * Looks up the preview and title views once per item view instead of on every bind. layout is
     * the whole item view and serves as the click target.
     */
    protected static class VideoHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView title;
        public ImageView image;

        public VideoHolder(View view) {
            super(view);

            layout = view;
            image = view.findViewById(R.id.list_item_preview);
            title = view.findViewById(R.id.list_item_title);
        }
    }
}
