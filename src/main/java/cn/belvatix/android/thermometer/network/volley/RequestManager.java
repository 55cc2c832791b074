/*
 * Keeps one process-wide Volley RequestQueue and an ImageLoader built on it, reached through
 * getInstance. init must run before addRequest or either getter, because it creates both objects.
 * destroy stops the queue and clears both fields; afterwards the getters throw
 * IllegalStateException and cancelAll does nothing.
 */
package cn.belvatix.android.thermometer.network.volley;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    private static RequestManager instance;

    private void RequestManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; its fields
     * stay null until init runs.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        // getMemoryClass is in megabytes, so this gives bytes: a 64 MB class gives 67108864, and
        // the image cache gets one eighth of that, 8388608.
        int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024
                * 1024;
        int maxSize = maxMemory / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(maxSize));
    }

    public void destroy() {
        mRequestQueue.stop();
        mRequestQueue = null;
        mImageLoader = null;
    }

    /**
     * The queue is used without a null check, so init must have run first. A null tag leaves
     * whatever tag the request already has.
     */
    public void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
