/*
 * Loads player avatars into ImageViews, showing cached drawables at once and fetching missing ones
 * over HTTP on a single background thread. displayImage tags the view with its url and shows a
 * default picture. queueImage then drops any older request for that view and pushes a new one onto
 * a shared stack, starting the loader thread on first use. The loader pops the newest request,
 * downloads and caches it by url, and posts it to the UI thread only while the view's tag still
 * matches. Bots, which have negative Facebook ids, get built-in avatars instead.
 */
package rs.dorbevia.brainster.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Stack;

import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.message.PlayerInfo;

public class ImageManager {

    /**
     * Started by the first queueImage call and set one step below normal priority, so downloads
     * yield to the UI thread.
     */
    private Thread imageLoaderThread;

    private ImageQueue imageQueue = new ImageQueue();

    // Cache of loaded drawables keyed by url
    private HashMap<String, Drawable> imageMap = new HashMap<String, Drawable>();

    /**
     * Key preloaded with the bundled avatar in the constructor, so guest lookups hit the cache and
     * need no download.
     */
    public static String GuestImageUrl = "guest_url";

    public ImageManager(Resources res) {
        imageMap.put(GuestImageUrl, res.getDrawable(R.drawable.avatar));

        imageLoaderThread = new Thread(new ImageQueueManager(), "image-loader");
        imageLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    /**
     * A non-numeric id leaves id at 0 and takes the url path. For a bot, id -13 gives -13 % 6 =
     * -1, abs 1, which picks avatar_l.
     */
    public void displayFacebookImage(String facebookIdString, ImageView imageView, int defautDrawableId, int width, int height) {
        long id = 0;
        try {
            id = Long.parseLong(facebookIdString);
        } catch (NumberFormatException e) {
        }
        if(id>=0) {
            displayImage(getFbImageUrl(facebookIdString, width, height, imageView.getContext()), imageView, defautDrawableId);
        }else{
            // Negative ids belong to bots, which get one of the built-in avatars
            imageView.setImageResource(getBotAvatarRes(Math.abs((int)(id % 6L))));
        }
    }

    /**
     * The access token is the app id and client token joined by a pipe, and width and height set
     * the returned picture size.
     */
    private String getFbImageUrl(String fbId, int width, int height, Context context) {
        return "https://graph.facebook.com/" + fbId + "/picture?" +
                "access_token=" +
                context.getResources().getString(R.string.facebook_app_id) +
                '|' +
                context.getResources().getString(R.string.fb_client_token) +
                "&width=" + width +
                "&height=" + height;
    }

    /**
     * Chooses a source by account type: 0 uses the Facebook id, 2 the Google photo url, 3 an empty
     * url so the Amazon default shows with no request, and any other value the cached guest
     * avatar.
     */
    public void displayImage(PlayerInfo info, ImageView imageView, int width, int height) {
        if (info.getType() == 0) {
            displayFacebookImage(info.facebookIdString, imageView, R.drawable.avatar, width, height);
        } else if(info.getType() == 2) {
            displayImage(info.googlePhotoUrl, imageView, R.drawable.avatar);
        } else if(info.getType() == 3) {
            displayImage("", imageView, R.drawable.amazon_avatar);
        }else {
            displayImage(GuestImageUrl, imageView, R.drawable.avatar);
        }
    }

    public void displayImage(String url, ImageView imageView, int defaultDrawableId) {
        // A null or empty url only shows the default and queues nothing.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(defaultDrawableId);
            return;
        }

        // The tag records which url this view should end up showing; the loader compares against
        // it before posting a result.
        imageView.setTag(url);
        Drawable cached;
        synchronized (imageMap) {
            cached = imageMap.get(url);
        }
        if (cached != null) {
            imageView.setImageDrawable(cached);
        } else {
            imageView.setImageResource(defaultDrawableId);
            queueImage(url, imageView, defaultDrawableId);
        }
    }

    private void queueImage(String url, ImageView imageView, int defaultDrawableId) {
        // Removing earlier requests for this view first keeps at most one pending load per view,
        // so a reused row does not fetch pictures it no longer shows.
        imageQueue.Clean(imageView);
        ImageRef p = new ImageRef(url, imageView, defaultDrawableId);

        synchronized (imageQueue.imageRefs) {
            imageQueue.imageRefs.push(p);
            // Wakes the loader if it is blocked in wait on the empty stack; notifyAll must be
            // called while holding the stack's monitor.
            imageQueue.imageRefs.notifyAll();
        }

        // A thread can only be started from the NEW state, so this runs once and later calls skip
        // it.
        if (imageLoaderThread.getState() == Thread.State.NEW)
            imageLoaderThread.start();
    }

    /**
     * Returns null on any failure, such as a bad url, a read timeout or undecodable data; the
     * connection is disconnected in finally whenever one was opened.
     */
    private Drawable getDrawable(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);

            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.connect();
            return Drawable.createFromStream(connection.getInputStream(), "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return null;
    }

    private class ImageRef {
        public ImageView imageView;
        public String url;
        public int defDrawableId;
        public ImageRef(String u, ImageView i, int dri) {
            url=u;
            imageView=i;
            defDrawableId=dri;
        }
    }

    private class ImageQueue {

        /**
         * Stack order is last in, first out, so the most recently requested picture loads first.
         */
        private Stack<ImageRef> imageRefs = new Stack<ImageRef>();

        public void Clean(ImageView view) {
            synchronized (imageRefs) {

                // i only advances when nothing was removed, because remove shifts the later
                // entries down into slot i.
                for (int i = 0; i < imageRefs.size();) {
                    if (imageRefs.get(i).imageView == view)
                        imageRefs.remove(i);
                    else ++i;
                }
            }
        }
    }

    private class ImageQueueManager implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    if (imageQueue.imageRefs.size() == 0) {
                        synchronized (imageQueue.imageRefs) {
                            // Blocks until queueImage pushes a request and notifies.
                            imageQueue.imageRefs.wait();
                        }
                    }

                    // Checked again after waking, since wait can return without a new entry.
                    if (imageQueue.imageRefs.size() != 0) {
                        ImageRef ref;
                        synchronized (imageQueue.imageRefs) {
                            ref = imageQueue.imageRefs.pop();
                        }

                        // The network fetch runs outside any lock, so the UI thread can keep
                        // queueing meanwhile.
                        Drawable bmp = getDrawable(ref.url);
                        // Failed downloads are not cached, so a later display of the same url
                        // tries again.
                        if (bmp != null) {
                            synchronized (imageMap) {
                                imageMap.put(ref.url, bmp);
                            }
                        }

                        Object tag = ref.imageView.getTag();

                        // If the view has since been bound to another url, the result stays cached
                        // but is not shown.
                        if (tag != null && ((String) tag).equals(ref.url)) {
                            BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, ref.imageView, ref.defDrawableId);
                            // The view's context must be an Activity, because view updates have to
                            // run on its UI thread.
                            Activity a = (Activity) ref.imageView.getContext();
                            a.runOnUiThread(bmpDisplayer);
                        }
                    }
                    // Thread.interrupted clears the flag; an interrupt during wait ends the loop
                    // through the catch instead.
                    if (Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Applies the result on the UI thread and falls back to the default resource when the download
     * returned null.
     */
    private class BitmapDisplayer implements Runnable {
        Drawable bitmap;
        ImageView imageView;
        int defDrawableId;

        public BitmapDisplayer(Drawable b, ImageView i, int dri) {
            bitmap = b;
            imageView = i;
            defDrawableId = dri;
        }

        public void run() {
            if (bitmap != null) {
                imageView.setImageDrawable(bitmap);
            } else {
                imageView.setImageResource(defDrawableId);
            }
        }
    }

    /**
     * Drops every cached drawable, including the preloaded guest avatar; queued requests remain.
     */
    public void reset() {
        synchronized (imageMap) {
            imageMap.clear();
        }
    }

    /**
     * Maps 0 to 5 onto the six bot avatars; any other value keeps the avatar_p default, the same
     * as 5.
     */
    private int getBotAvatarRes(int rnd) {
        int resId = R.drawable.avatar_p;
        switch(rnd){
            case 0:
                resId = R.drawable.avatar_i;
                break;
            case 1:
                resId = R.drawable.avatar_l;
                break;
            case 2:
                resId = R.drawable.avatar_pp;
                break;
            case 3:
                resId = R.drawable.avatar_o;
                break;
            case 4:
                resId = R.drawable.avatar_v;
                break;
            case 5:
                resId = R.drawable.avatar_p;
                break;
        }
        return resId;
    }
}
