/*
 * Maps prenatal test photo types to localized tag names and back. TAGS fixes the order of the
 * display list, and getReportTagMap pairs each type with the same six strings. Name lookup scans
 * that map and falls back to OTHERS. Value lookup goes through Type.fromValue.
 */
package com.bm.android.thermometer.utils.report;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestPhoto;

import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrenatalReportTagImpl implements IReportTag<PrenatalTestPhoto.Type> {

    /**
     * Order here is the order of the displayed list; the strings must match the map values, or
     * choosing a list entry would resolve to OTHERS.
     */
    private static final int[] TAGS = new int[]{
            R.string.prenatal_test_tag_b_test,
            R.string.prenatal_test_tag_blood_test,
            R.string.prenatal_test_tag_urine_test,
            R.string.prenatal_test_tag_cardiogram,
            R.string.prenatal_test_tag_common_test,
            R.string.prenatal_test_tag_other
    };

    @Override
    public List<String> getReportTagList(Context context) {
        List<String> list = new ArrayList<String>();
        for (int tagRes : TAGS) {
            list.add(context.getString(tagRes));
        }

        return list;
    }

    @Override
    public Map<PrenatalTestPhoto.Type, String> getReportTagMap(Context context) {
        // Rebuilt on every call from the context's current strings, so the names follow the active
        // locale.
        Map<PrenatalTestPhoto.Type, String> map = new HashMap<PrenatalTestPhoto.Type, String>();
        map.put(PrenatalTestPhoto.Type.ULTRASOUND_TEST, context.getString(R.string.prenatal_test_tag_b_test));
        map.put(PrenatalTestPhoto.Type.BLOOD_TEST, context.getString(R.string.prenatal_test_tag_blood_test));
        map.put(PrenatalTestPhoto.Type.URINE_TEST, context.getString(R.string.prenatal_test_tag_urine_test));
        map.put(PrenatalTestPhoto.Type.CARDIOGRAM, context.getString(R.string.prenatal_test_tag_cardiogram));
        map.put(PrenatalTestPhoto.Type.COMMON_TEST, context.getString(R.string.prenatal_test_tag_common_test));
        map.put(PrenatalTestPhoto.Type.OTHERS, context.getString(R.string.prenatal_test_tag_other));
        return map;
    }

    @Override
    public PrenatalTestPhoto.Type getTagByName(Context context, String tagName) {
        Map<PrenatalTestPhoto.Type, String> map = getReportTagMap(context);
        Set<PrenatalTestPhoto.Type> types = map.keySet();
        // Linear scan over six entries. A null or unmatched name yields OTHERS, and HashMap order
        // decides the winner only if two names were equal.
        for (PrenatalTestPhoto.Type type : types) {
            if (map.get(type).equals(tagName)) return type;
        }
        return PrenatalTestPhoto.Type.OTHERS;
    }

    @Override
    public String getNameByTagValue(Context context, int tagValue) {
        // Returns null when the type derived from the value is not one of the six map keys.
        return getReportTagMap(context).get(PrenatalTestPhoto.Type.fromValue(tagValue));
    }

    @Override
    public int getTagValue(PrenatalTestPhoto.Type tag) {
        return tag.getValue();
    }


}
