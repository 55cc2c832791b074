/*
 * Runs the body status and temperature uploads one after the other, each started only when the
 * previous manager reports back. Items go into a FIFO queue that syncDataFromQueue drains
 * recursively from inside each manager's callback, and the caller's callback fires once the queue
 * is empty. The base syncDataWithServer does no syncing and reports success at once.
 */
package com.bm.android.signup;

import android.content.Context;

import com.basic.util.Callback;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class BaseSyncData {
    /**
     * Instance-level queue shared by every call on this object; items queued but not yet drained
     * are picked up by the same chain.
     */
    private Queue<FamilyMemberItem> queue = new LinkedList<>();

    /**
     * Reports success immediately without contacting any manager.
     */
    public void syncDataWithServer(Context context, final Callback cb) {
        cb.doCallback(true, null);
    }

    /**
     * Body status is queued before temperature, so it is uploaded first.
     */
    protected void syncTemperatureAndBodyStatus(final Context context, final Callback cb) {
        Logger.i("sync data with server started!");
        FamilyMemberItem bodyStatusItem = new FamilyMemberItem(SaveType.BODY_STATUS);
        queue.offer(bodyStatusItem);

        FamilyMemberItem temperatureItem = new FamilyMemberItem(SaveType.TEMPERATURE);
        queue.offer(temperatureItem);
        syncDataFromQueue(context, cb);
    }

    /**
     * Each step removes one item; the manager's callback re-enters this method regardless of its
     * result, so a failed upload never stops the chain and the final callback always reports true.
     */
    private void syncDataFromQueue(final Context context, final Callback cb) {
        FamilyMemberItem item = queue.poll();
        if (item == null) {
            Logger.i("sync data with server end!");
            cb.doCallback(true, null);
            return;
        }
        if (item.getType() == SaveType.BODY_STATUS) {
            BodyStatusManager.getInstance().syncDataWithServer(context, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    syncDataFromQueue(context, cb);
                }
            });
        } else {
            TemperatureManager.getInstance().syncDataWithServer(context, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    syncDataFromQueue(context, cb);
                }
            });
        }
    }

    /**
     * Queue entry that only records which kind of data to sync.
     */
    private class FamilyMemberItem {
        private SaveType type;

        FamilyMemberItem(SaveType type) {
            this.type = type;
        }

        SaveType getType() {
            return type;
        }
    }

    private enum SaveType {
        TEMPERATURE(1), BODY_STATUS(2);
        private final int value;

        private SaveType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
