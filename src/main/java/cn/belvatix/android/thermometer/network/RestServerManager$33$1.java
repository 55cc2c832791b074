/*
 * Carries the generic type List<Task> so that Gson can parse a JSON array of tasks into a typed
 * list.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.Task;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RestServerManager$33$1 extends TypeToken<List<Task>> {
    final RestServerManager$33 outer;

    RestServerManager$33$1(RestServerManager$33 outer) {
        this.outer = outer;
    }
}
