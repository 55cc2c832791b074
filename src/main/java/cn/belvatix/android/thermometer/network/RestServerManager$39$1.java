/*
 * Carries the generic type List<TransactionInfo> so that Gson can parse a JSON array of
 * transactions into a typed list.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.TransactionInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RestServerManager$39$1 extends TypeToken<List<TransactionInfo>> {
    final RestServerManager$39 outer;

    RestServerManager$39$1(RestServerManager$39 outer) {
        this.outer = outer;
    }
}
