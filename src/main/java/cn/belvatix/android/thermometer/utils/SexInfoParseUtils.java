/*
 * Turns the detail JSON of a body status record into a list of sex records. It tries Gson first;
 * if Gson reports a syntax error, it reads each array entry by hand. When the hand parse finds at
 * least one entry, the record is rewritten in Gson form, marked not uploaded and saved through
 * BodyStatusManager, so later reads take the Gson path.
 */
package cn.belvatix.android.thermometer.utils;

import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SexInfoParseUtils {
    public static List<SexInfo> parseTimestampSexInfos(BodyStatusModel model) {
        List<SexInfo> sexInfos = null;

        try {
            sexInfos = GsonUtil.getGson().fromJson(model.getDetail(), new TypeToken<List<SexInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            try {
                String sexInfosString = model.getDetail();

                JSONArray jsonArray = new JSONArray(sexInfosString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int type = jsonObject.getInt("type");
                    int contraceptiveMeasure = jsonObject.getInt("contraceptiveMeasure");
                    // The timestamp is read as a double and cut to an int, so 1700000000.0 gives
                    // 1700000000 and any fraction is dropped.
                    int timestamp = (int) jsonObject.getDouble("timestamp");
                    SexInfo sexInfo = new SexInfo();
                    sexInfo.setType(type);
                    sexInfo.setContraceptiveMeasure(contraceptiveMeasure);
                    sexInfo.setTimestamp(timestamp);

                    // An empty array leaves the list null, so nothing is saved and null is
                    // returned.
                    if (sexInfos == null) {
                        sexInfos = new ArrayList<>();
                    }

                    sexInfos.add(sexInfo);
                }
                // Runs after the loop, so the record is rewritten in Gson form and marked not
                // uploaded once, after every entry was read.
                if (sexInfos != null) {
                    model.setDetail(GsonUtil.getGson().toJson(sexInfos));
                    model.setUpload(false);
                    BodyStatusManager.getInstance().updateBodyStatus(model);
                }
            } catch (Exception e2) {
                // Any failure in the fallback, such as a missing key, returns null, and entries
                // read before the failure are dropped.
                sexInfos = null;
                e2.printStackTrace();
            }
        }

        return sexInfos;
    }

}
