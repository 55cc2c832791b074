/*
 * Eagerly built singleton that lends one shared MediaPlayer to callers identified by string tags.
 * A tag must be registered and then started before getMediaPlayer returns the player; otherwise it
 * returns null. Deregistering a tag releases the shared player, and the next successful request
 * creates a new one.
 */
package com.bm.android.thermometer.microclass.control;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaPlayerManager {

    private MediaPlayer mediaPlayer;
    private boolean mcEnable;
    private HashMap<String, Boolean> registeredVisitors = new HashMap<>();

    private List<MediaPlayerCallback> cbList = new LinkedList<>();

    private static MediaPlayerManager ourInstance = new MediaPlayerManager();

    public static MediaPlayerManager getInstance() {
        return ourInstance;
    }

    private MediaPlayerManager() {
    }

    public MediaPlayer getMediaPlayer(String userTag, MediaPlayerCallback cb) {
        // Callbacks are never removed here, so each one is ended again on every later request
        // until a release clears the list.
        for (MediaPlayerCallback myCb : cbList) {
            myCb.end();
        }
        cbList.add(cb);

        MediaPlayer player = null;
        // Checking containsKey first keeps get from returning null, which would throw when
        // unboxed.
        if (registeredVisitors.containsKey(userTag) && registeredVisitors.get(userTag)) {

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                // reset returns the reused player to its idle state so a new data source can be
                // set.
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = mediaPlayer;
        }

        return player;
    }

    private void releaseMediaPlayer(String userTag) {
        if (registeredVisitors.containsKey(userTag)) {
            end(userTag);
            // Callbacks are dropped without being called.
            cbList.clear();
            registeredVisitors.remove(userTag);
            try {
                // All three steps share one try, so an exception from any of them, such as a null
                // player when none was created, skips the rest.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register(String userTag) {
        registeredVisitors.put(userTag, false);
    }

    public void deregister(String userTag) {
        releaseMediaPlayer(userTag);
    }

    public void start(String userTag) {
        if (registeredVisitors.containsKey(userTag)) {
            registeredVisitors.put(userTag, true);
        }
    }

    public void end(String userTag) {
        if (registeredVisitors.containsKey(userTag)) {
            registeredVisitors.put(userTag, false);
        }
    }

    public interface MediaPlayerCallback {
        void end();
    }
}
