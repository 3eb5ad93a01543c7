/*
 * Shows one photo in full, with its title in the toolbar and its description below.
 * getCurrentPhoto reads the photo's identity from Intent extras, and Picasso loads the image from
 * the URL those fields form. A ParseTask fetches the photo's details over HTTP in the background
 * and fills in the description from the JSON reply. Leaving by the back key or by the toolbar home
 * button both run overrideTransition after going back.
 */
package ralsator.funnyvideos.presentation.photo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.datamodel.Photo;
import ralsator.funnyvideos.restclient.PhotoClient;
import ralsator.funnyvideos.util.view.BaseActivity;

public class PhotoActivity extends BaseActivity {
    private Photo mCurrentPhoto;
    private String mCurrentApiKey;
    private TextView mCurrentPhotoDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setUpView();
    }

    /**
     * The calls below need an action bar: either the toolbar from the layout, or one the activity
     * already provides when the layout has none.
     */
    protected void initializeHeader(String title)
    {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(title);
    }

    private void setUpView()
    {
        // getCurrentPhoto must run first because it sets both mCurrentPhoto and mCurrentApiKey,
        // and the background task reads both to build its request.
        mCurrentPhoto = getCurrentPhoto();
        // This is assigned before the task starts, so onPostExecute has a view to write into.
        mCurrentPhotoDescription = findViewById(R.id.photoDescription);
        initializeHeader(mCurrentPhoto.getTitle());
        new ParseTask().execute();

        final ImageView currentPhotoImage = findViewById(R.id.photoImage);
        Picasso.get().load(mCurrentPhoto.getFlickrImageURL()).into(currentPhotoImage, new Callback() {
            @Override
            public void onSuccess() {}
            @Override
            public void onError(Exception ex) {
                currentPhotoImage.setImageDrawable(getResources().getDrawable(R.drawable.image_default));
            }});

    }

    /**
     * A missing extra leaves the matching field null. All values are read as strings, photoFarm
     * included. mCurrentApiKey is set here as a side effect, not returned.
     */
    private Photo getCurrentPhoto()
    {
        Photo currentPhoto = new Photo();
        currentPhoto.setTitle(getIntent().getStringExtra("photoTitle"));
        currentPhoto.setId(getIntent().getStringExtra("photoId"));
        currentPhoto.setSecret(getIntent().getStringExtra("photoSecret"));
        currentPhoto.setServer(getIntent().getStringExtra("photoServer"));
        currentPhoto.setFarm(getIntent().getStringExtra("photoFarm"));

        mCurrentApiKey = getIntent().getStringExtra("photoKey");
        return currentPhoto;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going back happens first, then the transition. The item still falls through to super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overrideTransition();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideTransition();
    }

    protected class ParseTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // A null or empty reply is skipped and the description view stays unchanged.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The reply must nest _content inside description inside photo. A missing key
                    // throws a JSONException, which is logged, and the description stays
                    // unchanged. Any other exception is printed.
                    String description = obj.getJSONObject("photo")
                            .getJSONObject("description")
                            .getString("_content");

                    mCurrentPhotoDescription.setText(description);
                } catch (JSONException e) {
                    Log.i("JSON", "Error parsing JSON data from Flickr");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * This runs off the main thread, so it only builds the URL and fetches the reply. All view
         * changes wait for onPostExecute, which runs on the main thread.
         */
        @Override
        protected String doInBackground(final Void... voids) {
            String apiUrl = Photo.getPhotoApiUrl(mCurrentApiKey, mCurrentPhoto.getId(), mCurrentPhoto.getSecret());
            return PhotoClient.getHttpResponse(apiUrl, PhotoActivity.this);
        }
    }
}
