/*
 * Carries the generic type List<Tip> so that Gson can parse a JSON array of tips into a typed
 * list.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.Tip;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RestServerManager$34$1 extends TypeToken<List<Tip>> {
    final RestServerManager$34 outer;

    RestServerManager$34$1(RestServerManager$34 outer) {
        this.outer = outer;
    }
}
