/*
 * Robolectric tests that drive GridActivity and PhotoActivity through FlickrStub's HTTPS answers
 * and then read the results back from the views. AsyncTask runs here on its real serial executor,
 * so the helpers order work by queuing marker tasks on AsyncTask.SERIAL_EXECUTOR. A semaphore task
 * blocks the queue to hold a fetch back, and a latch task signals that every earlier task has
 * finished. Feeds can also be injected by calling ContentTask.onPostExecute directly, after which
 * the main looper is idled so the pager lays out its fragments.
 */
package ralsator.funnyvideos.presentation.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import ralsator.funnyvideos.R;
import ralsator.funnyvideos.presentation.photo.PhotoActivity;
import ralsator.funnyvideos.restclient.PhotoClient;

/** The app's jobs, from GridActivity on, against the stand-in (stubs/) that mvn test starts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The feed's video titles. They are compared as a set where the tab's order is not pinned, and
     * as a list on the Trending tab, where order must hold.
     */
    private static final List<String> VIDEOS = Arrays.asList("Skateboard fail", "Goat on a roof", "Parrot singing");

    @Before
    public void setUp() {
        // PicassoProvider supplies the context from which Picasso.get() builds its singleton; it
        // is set up before any cell binds an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void startShowsPromotedAppAndVideosThenPhotos() throws Exception {
        // startGrid shows the fetched feed, which has both lists, so the pager holds a
        // HibridPagerAdapter.
        HibridPagerAdapter pager = (HibridPagerAdapter) pager(startGrid()).getAdapter();
        assertEquals(Arrays.asList("Videos", "Images"), Arrays.asList(pager.getPageTitle(0), pager.getPageTitle(1)));

        List<String> videos = titles(grid(pager.getItem(0)));
        // The promoted app takes cell 0, which shifts the three videos to cells 1 to 3.
        assertEquals("Funny Games", videos.get(0));
        assertEquals(new HashSet<>(VIDEOS), new HashSet<>(videos.subList(1, 4)));

        RecyclerView photos = grid(pager.getItem(1));
        assertEquals(Arrays.asList("Cat on a keyboard", "Surprised dog", "Penguin parade"), titles(photos));
        // The stand-in's photo host serves 64 pixel wide images; image_default is 16.
        assertEquals(64, loadedWidth(cell(photos, 0).findViewById(R.id.list_item_preview)));
    }

    @Test
    public void feedWithoutBothGetsVideoOrPhotoPagerAndPromotedItemNeedsLinkAndFlagAndRotationShowsFeedAgain() throws Exception {
        Semaphore held = new Semaphore(0); // holds the stand-in's feed back: these activities get their own
        // Queued before any activity starts, this task blocks the serial executor until release,
        // so each ContentTask waits behind it and cannot overwrite the feeds injected below.
        AsyncTask.SERIAL_EXECUTOR.execute(held::acquireUninterruptibly);
        try {
            // The leading comma lets each config prefix join this text into one object.
            String videos = ",'videos':[{'title':'Skateboard fail'},{'title':'Goat on a roof'},{'title':'Parrot singing'}]}";
            // The first config has only the flag and the second only the link; in both, each grid
            // holds just the three videos, with no promoted cell.
            for (String config : new String[] {"{'config':{'showRefCruzada':true}", "{'config':{'promotedAppLink':'x'}"}) {
                GridPagerAdapter pager = (GridPagerAdapter) pager(launch(config + videos)).getAdapter();
                assertEquals(Arrays.asList("Recent", "Trending"), Arrays.asList(pager.getPageTitle(0), pager.getPageTitle(1)));
                assertEquals(VIDEOS, titles(grid(pager.getItem(1))));
                assertEquals(new HashSet<>(VIDEOS), new HashSet<>(titles(grid(pager.getItem(0)))));
            }

            // Photos alone select PhotoPagerAdapter, with a single Images tab.
            PhotoPagerAdapter pager = (PhotoPagerAdapter) pager(launch("{'photos':[{'title':'Only photo'}]}")).getAdapter();
            assertEquals("Images", pager.getPageTitle(0));
            assertEquals(Arrays.asList("Only photo"), titles(grid(pager.getItem(0))));

            // After a rotation: the first items of the first and the last tab.
            String config = "{'config':{'promotedAppLink':'x','promotedAppName':'Funny Games','showRefCruzada':true}";
            String photos = ",'photos':[{'title':'Only photo'}]";
            // Feeds alternate with the expected text, which is the first title of tab 0 followed
            // by the first title of the last tab. With videos only, both tabs start with the
            // promoted app. With photos and videos, the video tab does, and the photo tab starts
            // with the photo. With photos only, the single tab is both first and last, so the
            // photo appears twice.
            String[] feeds = {config + videos, "Funny GamesFunny Games", config + photos + videos,
                    "Funny GamesOnly photo", config + photos + "}", "Only photoOnly photo"};
            for (int i = 0; i < 6; i += 2) {
                ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
                show(controller.get(), feeds[i]);
                // recreate gives a new instance, as a rotation does; the feed is injected again
                // because that instance's own fetch is held back.
                FragmentStatePagerAdapter rotated = (FragmentStatePagerAdapter) pager(show(controller.recreate().get(), feeds[i])).getAdapter();
                assertEquals(feeds[i + 1], titles(grid(rotated.getItem(0))).get(0) + titles(grid(rotated.getItem(rotated.getCount() - 1))).get(0));
            }
        } finally {
            // Releasing lets the held fetches run; finishTasks then waits for them so that they do
            // not spill into the next test.
            held.release();
            finishTasks();
        }
    }

    @Test
    public void tapsOpenPhotoScreenAndVideoUrl() throws Exception {
        GridActivity activity = startGrid();
        HibridPagerAdapter pager = (HibridPagerAdapter) pager(activity).getAdapter();

        // Cell 1 of the photo tab is the second photo, since that tab has no promoted cell.
        cell(grid(pager.getItem(1)), 1).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        List<String> extras = new ArrayList<>();
        for (String key : new String[] {"photoTitle", "photoId", "photoSecret", "photoServer", "photoFarm", "photoKey"}) {
            extras.add(photo.getStringExtra(key));
        }
        assertEquals(Arrays.asList("Surprised dog", "53120005678", "c2d8e6f1a9", "65535", "2", "stand-in-flickr-key"), extras);

        // Cell 1 of the video tab is a video placed after the promoted cell; since the order is
        // not pinned, any of the three URLs passes.
        cell(grid(pager.getItem(0)), 1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().matches("https://videos.example.com/watch\\?v=(skate|goat|parrot)"));
    }

    @Test
    public void photoScreenShowsTitleAndFlickrDescriptionAndGoesUp() throws Exception {
        // Starts PhotoActivity with the extras GridActivity would send, then waits for its
        // background getInfo call.
        PhotoActivity activity = showPhoto("53120005678");
        assertEquals("Surprised dog", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("The dog has just seen the vacuum cleaner.", description(activity));

        // android.R.id.home is the toolbar's up button; handling it finishes the screen with
        // BaseActivity's transition.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void failedAnswersKeepLayoutTextAndShowDefaultImage() throws Exception {
        // Id 404 is not in FlickrStub's photo table, so getInfo answers fail and the image host
        // answers 404.
        PhotoActivity activity = showPhoto("404");
        assertEquals("", description(activity));
        // 16 is image_default's width, so this shows the fallback drawable rather than a loaded
        // photo.
        assertEquals(16, loadedWidth(activity.findViewById(R.id.photoImage)));
        // FlickrStub answers this path with 404, which makes PhotoClient return null.
        assertNull(PhotoClient.getHttpResponse("https://localhost/missing.json", activity));
    }

    /** Starts the app; as on a device, the feed arrives after the first layout. */
    private static GridActivity startGrid() throws InterruptedException {
        Semaphore laidOut = new Semaphore(0);
        // Blocks the executor so that the ContentTask queued in onCreate cannot finish before the
        // first layout.
        AsyncTask.SERIAL_EXECUTOR.execute(laidOut::acquireUninterruptibly);
        GridActivity activity = launch(null);
        // Released only after launch has laid out the pager; finishTasks then waits for the fetch
        // and its onPostExecute.
        laidOut.release();
        finishTasks();
        return activity;
    }

    /** Starts GridActivity and lays it out; a given feed then arrives as if fetched. */
    private static GridActivity launch(String feed) {
        return show(Robolectric.buildActivity(GridActivity.class).setup().get(), feed);
    }

    private static GridActivity show(GridActivity activity, String feed) {
        // The first layout makes the pager exist before any content arrives, as showContent's
        // comment requires.
        layOut();
        if (feed != null) {
            // Calls onPostExecute directly on the main thread, bypassing the network, so any feed
            // text can be tried.
            activity.new ContentTask().onPostExecute(feed);
            // A second layout lets the new adapter create its fragments, whose views the checks
            // then read.
            layOut();
        }
        return activity;
    }

    private static PhotoActivity showPhoto(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("photoTitle", "Surprised dog").putExtra("photoId", id).putExtra("photoSecret", "c2d8e6f1a9")
                .putExtra("photoServer", "65535").putExtra("photoFarm", "2").putExtra("photoKey", "stand-in-flickr-key");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Waits for the getInfo task and lets its result reach the views.
        finishTasks();
        return activity;
    }

    /** Runs the main looper past the next frame and its layout. */
    private static void layOut() {
        // Advances the paused main looper's clock by 100 ms, running every message that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the AsyncTasks started so far, then for their onPostExecute. */
    private static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this one runs only after every task queued
        // before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Thirty seconds bounds a hung request; a timeout fails the test.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Delivers the onPostExecute messages that the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for Picasso to fill the ImageView, and gives the width of its bitmap. */
    private static int loadedWidth(ImageView image) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about 4 seconds, laying out between tries so that
        // Picasso's delivery on the main thread can run.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            layOut();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static ViewPager pager(GridActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    private static RecyclerView grid(Fragment fragment) {
        // Works only once the fragment's view exists, which is why the layOut calls come first.
        return fragment.getView().findViewById(R.id.recycler);
    }

    /** A grid cell, made and bound by the grid's own adapter. */
    private static View cell(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Builds a fresh holder of view type 0 instead of reading attached children, so positions
        // off screen can be checked too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Binds every position in turn, so the list follows the adapter's order, promoted cell
        // included.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) cell(grid, i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    private static String description(PhotoActivity activity) {
        return ((TextView) activity.findViewById(R.id.photoDescription)).getText().toString();
    }
}
