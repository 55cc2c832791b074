/*
 * Holds one rating-site record: an id, a numeric site type code, a country, a URL and a device
 * type code. The site type is stored as a plain int. SiteType maps such codes and enum names to
 * constants and falls back to UNKNOWN when nothing matches.
 */
package cn.belvatix.be.model.web;

public class SiteRatingInfo {
    private int id;
    private int siteType;
    private String country;
    private String url;
    private int deviceType;


    public enum SiteType {
        UNKNOWN(0),
        AMAZON(1),
        ;
        private int value;
        SiteType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the constants: 1 gives AMAZON and 7 gives UNKNOWN. The Integer argument
         * is unboxed for the comparison, so null throws NullPointerException.
         */
        public static SiteType fromValue(Integer value) {
            for (SiteType siteType : SiteType.values()) {
                if (siteType.getValue() == value) {
                    return siteType;
                }
            }
            return UNKNOWN;
        }

        /**
         * Matches the exact, case-sensitive constant name, so "AMAZON" matches but "amazon" or
         * null yields UNKNOWN.
         */
        public static SiteType fromName(String name) {
            for (SiteType type : SiteType.values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SiteRatingInfo{" +
                "id=" + id +
                ", siteType=" + siteType +
                ", country='" + country + '\'' +
                ", url='" + url + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}
