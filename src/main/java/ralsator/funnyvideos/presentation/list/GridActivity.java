/*
 * Launcher activity that fetches the content feed on a background AsyncTask and, back on the main
 * thread, parses it with Gson into the private Content holder. The path is onCreate, then
 * ContentTask.doInBackground (a PhotoClient GET), then onPostExecute, then showContent, which
 * picks one of three pager adapters by which lists are non-empty. Grid cells call back into
 * handlePhotoClick or handleVideoClick. The first starts PhotoActivity with the photo's URL parts
 * and the API key as extras; the second hands the video URL to any app that views it.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Config;
import ralsator.funnyvideos.datamodel.Photo;
import ralsator.funnyvideos.datamodel.Video;
import ralsator.funnyvideos.presentation.photo.PhotoActivity;
import ralsator.funnyvideos.restclient.PhotoClient;
import ralsator.funnyvideos.util.view.BaseActivity;

/**
 * The launcher. Loads the content feed and shows it in the tabs that fit it.
 */
public class GridActivity extends BaseActivity {
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        mViewPager = findViewById(R.id.pager);
        // Every onCreate, a recreated activity after rotation included, starts a fresh fetch; no
        // content is kept across instances.
        new ContentTask().execute();
    }

    public void handlePhotoClick(Photo photo)
    {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("photoTitle", photo.getTitle());
        intent.putExtra("photoId", photo.getId());
        intent.putExtra("photoSecret", photo.getSecret());
        intent.putExtra("photoServer", photo.getServer());
        intent.putExtra("photoFarm", photo.getFarm());
        // The key comes from a string resource, so PhotoActivity can make the getInfo call itself.
        intent.putExtra("photoKey", getString(R.string.flickr_api_key));
        startActivity(intent);
    }

    public void handleVideoClick(Video video)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())));
    }

    /**
     * Mirrors the feed's top-level JSON keys: config, videos and photos. A missing key leaves its
     * field null; showContent checks for that in the lists, but passes config on as it is.
     */
    private static class Content {
        Config config;
        List<Video> videos;
        List<Photo> photos;
    }

    protected class ContentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // A null or empty response leaves the screen empty.
            if (result != null && result.length() != 0) {
                try {
                    // Gson parses leniently here, which is why the single-quoted JSON that the
                    // tests inject is accepted.
                    showContent(new Gson().fromJson(result, Content.class));
                } catch (JsonParseException e) {
                    // A malformed feed is only logged, and the pager keeps no adapter.
                    Log.i("JSON", "Error parsing the content feed");
                }
            }
        }

        @Override
        protected String doInBackground(final Void... voids) {
            // Runs off the main thread. A null result from a failed request skips showContent in
            // onPostExecute.
            return PhotoClient.getHttpResponse(getString(R.string.content_url), GridActivity.this);
        }
    }

    /**
     * Videos and photos get both tabs, photos alone the photo tab, anything else the video tabs.
     * The adapter is set first, so that its fragments have their views when the content arrives.
     */
    private void showContent(Content content)
    {
        // A null list and an empty list count the same.
        boolean hasVideos = content.videos != null && !content.videos.isEmpty();
        boolean hasPhotos = content.photos != null && !content.photos.isEmpty();

        if (hasVideos && hasPhotos) {
            HibridPagerAdapter adapter = new HibridPagerAdapter(getSupportFragmentManager(), this, content.config);
            mViewPager.setAdapter(adapter);
            adapter.updateContent(content.videos, content.photos);
        } else if (hasPhotos) {
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), this, content.config);
            mViewPager.setAdapter(adapter);
            adapter.updateContent(content.photos);
        } else {
            // Also reached when neither list has items; GridPagerAdapter then gets a null or empty
            // video list.
            GridPagerAdapter adapter = new GridPagerAdapter(getSupportFragmentManager(), this, content.config);
            mViewPager.setAdapter(adapter);
            adapter.updateContent(content.videos);
        }
    }
}
