/*
 * Carries the context of one request: the user id, a request id, client app and device details,
 * platform, web id, a captured throwable, and a nested set of common query parameters. The
 * constructors fill in the user and request ids and always create the nested parameters object,
 * which stays fixed for the session. getDistinctId picks a user key from the numeric user id or,
 * when that is 0, from the web id. The Name annotation is kept at runtime and applied to fields,
 * as on appFlag.
 */
package cn.belvatix.be.model;

import cn.belvatix.be.ObjcExclude;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.UUID;

public class SessionInfo {

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 请求唯一标识
     */
    private String requestId;

    /**
     * APP 版本，如 Belvatix 3.4.1
     */
    private String appVersion;

    /**
     * 手机型号，如 huawei huawei_de2-ul00
     */
    private String phoneType;

    /**
     * 手机操作系统版本，如 android api-22
     */
    private String phoneOSVersion;

    /**
     * 平台类型
     */
    private PlatformType platformType;

    /**
     * web distinct id
     */
    private String webDistinctId;

    /**
     * Is marked ObjcExclude and is also left out of toString.
     */
    @ObjcExclude
    private Throwable throwable;

    /**
     * Is final and has no setter, so callers change query parameters through the object returned
     * by the getter. Being an inner class, it is tied to this session.
     */
    private final CommonQueryParameters commonQueryParameters;

    /**
     * Uses user id 0, which getDistinctId reads as having no numeric user.
     */
    public SessionInfo() {
        this(0);
    }

    public SessionInfo(int userId) {
        this.userId = userId;
        // Keeps the first 8 characters of a random UUID string, which are the hex digits before
        // the first hyphen. For example, "3f2a9c1e-..." gives "3f2a9c1e".
        this.requestId = UUID.randomUUID().toString().substring(0, 8);
        this.commonQueryParameters = new CommonQueryParameters();
    }

    public SessionInfo(int userId, String requestId) {
        this.userId = userId;
        // Stores the given request id as is, with no generated fallback, so it may be null.
        this.requestId = requestId;
        this.commonQueryParameters = new CommonQueryParameters();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneOSVersion() {
        return phoneOSVersion;
    }

    public void setPhoneOSVersion(String phoneOSVersion) {
        this.phoneOSVersion = phoneOSVersion;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public String getWebDistinctId() {
        return webDistinctId;
    }

    public void setWebDistinctId(String webDistinctId) {
        this.webDistinctId = webDistinctId;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable e) {
        this.throwable = e;
    }

    public CommonQueryParameters getCommonQueryParameters() {
        return commonQueryParameters;
    }

    /**
     * For example, user id 42 gives "42", while user id 0 gives webDistinctId, which may be null.
     */
    public String getDistinctId() {
        return userId == 0 ? webDistinctId : String.valueOf(userId);
    }

    /**
     * Leaves out throwable and commonQueryParameters.
     */
    @Override
    public String toString() {
        return "SessionInfo{" +
                "userId=" + userId +
                ", requestId='" + requestId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneOSVersion='" + phoneOSVersion + '\'' +
                ", platformType=" + platformType +
                ", webDistinctId='" + webDistinctId + '\'' +
                '}';
    }

    public class CommonQueryParameters {

        /**
         * The annotation records the snake_case name "app_flag" for this field and can be read by
         * reflection at runtime.
         */
        @Name("app_flag")
        private int appFlag;

        /**
         * 语言
         */
        private int language;

        /**
         * 本地时区
         */
        private String localTimezone;

        /**
         * 国家
         */
        private String country;

        /**
         * IP
         */
        private String ip;

        /**
         * Is package-private, so code outside this package gets an instance only through
         * SessionInfo. The app flag starts at the value of a fixed AppFlag constant.
         */
        CommonQueryParameters() {
            this.appFlag = AppFlag.FEMOMETER.getValue();
        }

        public int getAppFlag() {
            return appFlag;
        }

        public void setAppFlag(int appFlag) {
            this.appFlag = appFlag;
        }

        /**
         * 0 means the language is unset. For example, a stored 0 with a default of 2 gives 2, and
         * a stored 5 gives 5.
         */
        public int getLanguage(int defaultLanguage) {
            return language != 0 ? language : defaultLanguage;
        }

        /**
         * Falls back to the value of Language.CHINESE when no language is set.
         */
        public int getLanguage() {
            return getLanguage(Language.CHINESE.getValue());
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public String getLocalTimezone() {
            return localTimezone;
        }

        public void setLocalTimezone(String localTimezone) {
            this.localTimezone = localTimezone;
        }

        /**
         * Can return null. Use the overload below to get a fallback.
         */
        public String getCountry() {
            return country;
        }

        /**
         * Replaces only null with the default, so an empty string is returned as is.
         */
        public String getCountry(String defaultCountry) {
            return country != null ? country : defaultCountry;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        @Override
        public String toString() {
            return "CommonQueryParameters{" +
                    "appFlag=" + appFlag +
                    ", language=" + language +
                    ", localTimezone='" + localTimezone + '\'' +
                    ", country='" + country + '\'' +
                    ", ip='" + ip + '\'' +
                    '}';
        }
    }

    /**
     * Is kept at runtime and allowed only on fields, so reflection can read a field's name, as on
     * appFlag.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Name {
        String value();
    }
}
