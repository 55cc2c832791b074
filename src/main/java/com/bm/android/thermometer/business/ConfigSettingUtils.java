/*
 * Holds server configuration as a static string map and reads rating switches from it;
 * BelvatixBusiness.getConfigSetting fills it through init.
 */
package com.bm.android.thermometer.business;

import cn.belvatix.be.model.ConfigurationSetting;

import java.util.HashMap;
import java.util.Map;

public class ConfigSettingUtils {

    public static Map<String, String> configurationSettingMap = new HashMap<>();

    public static void init(ConfigurationSetting configurationSetting) {
        // Entries are merged, not replaced: a key missing from a later setting keeps its earlier
        // value, and a repeated key takes the later value.
        for (ConfigurationSetting.KeyValuePair keyValuePair : configurationSetting.getKeyValuePairs()) {
            configurationSettingMap.put(keyValuePair.getKey(), keyValuePair.getValue());
        }
    }

    public static boolean isAppStoreRatingSwitch() {
        String isAppStoreRatingSwitch = configurationSettingMap.get(ConfigurationSetting.KeyType.APP_STORE_RATING_SWITCH.name());
        // A switch is on for any stored value other than "0", e.g. "1" or "yes", and a missing key
        // counts as off.
        if (isAppStoreRatingSwitch != null && !"0".equals(isAppStoreRatingSwitch)) {
            return true;
        }
        return false;
    }

    public static boolean isAmazonRatingSwitch() {
        String isAmazonRatingSwitch = configurationSettingMap.get(ConfigurationSetting.KeyType.AMAZON_RATING_SWITCH.name());
        if (isAmazonRatingSwitch != null && !"0".equals(isAmazonRatingSwitch)) {
            return true;
        }
        return false;
    }

}
