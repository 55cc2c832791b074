package com.bm.android.thermometer.temperature;

import android.content.Context;

/**
 * The family member whose temperatures the thermometer's readings belong to, kept for the next
 * start.
 */
public class BelvatixTemperature {
    private static final String BELVATIX_TEMPERATURE = "BELVATIX_TEMPERATURE";
    private static final String FAMILY_MEMBER_ID = "familyMemberId";

    public static void setFamilyMemberId(Context context, int familyMemberId) {
        context.getSharedPreferences(BELVATIX_TEMPERATURE, Context.MODE_PRIVATE).edit()
                .putInt(FAMILY_MEMBER_ID, familyMemberId).apply();
    }
}
