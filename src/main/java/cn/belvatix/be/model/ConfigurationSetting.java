package cn.belvatix.be.model;

import java.util.List;

/**
 * Switches that the backend sets per platform, as key and value pairs.
 */
public class ConfigurationSetting {
    private List<KeyValuePair> keyValuePairs;

    public List<KeyValuePair> getKeyValuePairs() {
        return keyValuePairs;
    }

    public static class KeyValuePair {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public enum KeyType {
        APP_STORE_RATING_SWITCH(1),
        AMAZON_RATING_SWITCH(2);

        private final int value;

        KeyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
