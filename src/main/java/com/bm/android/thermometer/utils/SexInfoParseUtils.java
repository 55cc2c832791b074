package com.bm.android.thermometer.utils;

import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SexInfoParseUtils {

    /**
     * Returns null when detail parses to nothing, or the fallback reads no entry or fails on one.
     */
    public static List<SexInfo> parseTimestampSexInfos(BodyStatusModel model) {
        List<SexInfo> sexInfos = null;

        try {
            sexInfos = GsonUtil.getGson().fromJson(model.getDetail(), new TypeToken<List<SexInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            try {
                String json = model.getDetail();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int type = jsonObject.getInt("type");
                    int condom = jsonObject.getInt("contraceptiveMeasure");
                    int timestamp = (int) jsonObject.getDouble("timestamp");
                    SexInfo sexInfo = new SexInfo();
                    sexInfo.setType(type);
                    sexInfo.setContraceptiveMeasure(condom);
                    sexInfo.setTimestamp(timestamp);
                    if (sexInfos == null) {
                        sexInfos = new ArrayList<>();
                    }
                    sexInfos.add(sexInfo);
                }
                // Once every entry was read, the model is rewritten in Gson form, its upload flag
                // is cleared and it is saved. An error midway saves nothing and returns null.
                if (sexInfos != null) {
                    model.setDetail(GsonUtil.getGson().toJson(sexInfos));
                    model.setUpload(false);
                    BodyStatusManager.getInstance().updateBodyStatus(model);
                }
            } catch (Exception ee) {
                sexInfos = null;
                ee.printStackTrace();
            }
        }

        return sexInfos;
    }
}
