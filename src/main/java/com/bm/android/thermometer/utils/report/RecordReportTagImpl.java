package com.bm.android.thermometer.utils.report;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps laboratory report types to localized record-report names and back. TAGS sets the order of
 * the display list. getReportTagMap pairs the six types with the same strings, and the reverse
 * lookups are built on that map. Name lookup falls back to OTHERS, and value lookup goes through
 * Type.fromValue.
 */
public class RecordReportTagImpl implements IReportTag<LaboratoryReport.Type> {

    /**
     * Index order of the display list; entry 1 is hormone blood test and entry 6 is others, and
     * each string must equal its map value for name lookup to find the type.
     */
    private static final int[] TAGS = new int[]{
            R.string.calendar_record_reports_name1,
            R.string.calendar_record_reports_name2,
            R.string.calendar_record_reports_name3,
            R.string.calendar_record_reports_name4,
            R.string.calendar_record_reports_name5,
            R.string.calendar_record_reports_name6,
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
    public Map<LaboratoryReport.Type, String> getReportTagMap(Context context) {
        // Built fresh per call from localized strings, so nothing is cached across locale changes.
        Map<LaboratoryReport.Type, String> map = new HashMap<LaboratoryReport.Type, String>();
        map.put(LaboratoryReport.Type.HORMONE_BLOOD_TEST, context.getString(R.string.calendar_record_reports_name1));
        map.put(LaboratoryReport.Type.OVARIAN_TEST, context.getString(R.string.calendar_record_reports_name2));
        map.put(LaboratoryReport.Type.LEUKORRHEA_TEST, context.getString(R.string.calendar_record_reports_name3));
        map.put(LaboratoryReport.Type.EARLY_PREGNANCY_TEST, context.getString(R.string.calendar_record_reports_name4));
        map.put(LaboratoryReport.Type.THYROID_FUNCTION_TEST, context.getString(R.string.calendar_record_reports_name5));
        map.put(LaboratoryReport.Type.OTHERS, context.getString(R.string.calendar_record_reports_name6));
        return map;
    }

    @Override
    public LaboratoryReport.Type getTagByName(Context context, String tagName) {
        Map<LaboratoryReport.Type, String> map = getReportTagMap(context);
        Set<LaboratoryReport.Type> types = map.keySet();
        // Compares each stored name with tagName; a null or unknown name falls through to OTHERS.
        for (LaboratoryReport.Type type : types) {
            if (map.get(type).equals(tagName)) return type;
        }

        return LaboratoryReport.Type.OTHERS;
    }

    @Override
    public String getNameByTagValue(Context context, int tagValue) {
        // HashMap.get returns null if the type from fromValue is not among the six keys.
        return getReportTagMap(context).get(LaboratoryReport.Type.fromValue(tagValue));
    }

    @Override
    public int getTagValue(LaboratoryReport.Type tag) {
        return tag.getValue();
    }


}
