/*
 * Counts down a fixed number of tasks. The constructor queues size placeholder items, each end()
 * removes one, and when the queue empties Action.over() runs; with size 3, the third end()
 * triggers it.
 */
package com.bm.android.thermometer.control;

import java.util.LinkedList;
import java.util.Queue;

public class BelvatixQueue {

    private Queue<Item> queue = new LinkedList<>();
    private Action action;

    public BelvatixQueue(final Action action, final int size) {
        for (int i = 0; i < size; i++) {
            queue.offer(new Item());
        }
        this.action = action;
    }

    /**
     * 单个任务结束
     */
    public void end() {
        // Later calls poll an empty queue and run over() again; with size 0 it runs on the first
        // end().
        queue.poll();
        if (queue.isEmpty()) {
            action.over();
        }
    }

    public interface Action {
        void over();
    }

    public static class Item {
    }
}
