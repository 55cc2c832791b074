/*
 * Carries an upload token, bucket name and file name in a mutable holder, and defines Type, a
 * fixed table of upload categories. Each Type constant binds a numeric code to a multiUpload flag,
 * a bucket, a path prefix, a file suffix and a host string. fromValue finds the constant by code
 * and falls back to DEFAULT. Only DAILY_NOTES_IMAGES sets multiUpload, and only AVATAR names a
 * separate bucket and a non-empty suffix.
 */
package cn.belvatix.be.model;

public class UploadInfo {

    private String uploadToken;

    private String bucketName;

    private String fileName;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public UploadInfo() {
        super();
    }

    public UploadInfo(String uploadToken, String bucketName, String fileName) {
        super();
        this.uploadToken = uploadToken;
        this.bucketName = bucketName;
        this.fileName = fileName;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Codes run 0 to 10 in declaration order with no gaps, and most constants share one bucket and
     * a few hosts, so the bucket alone does not identify a category.
     */
    public enum Type {

        /**
         * Also the fallback of fromValue, so an unknown code gets this constant's bucket, empty
         * prefix and host.
         */
        DEFAULT(0, false, "belvatix-statics", "", "", "https://s.static-host.example"),
        AVATAR(1, false, "belvatix-avatar", "", ".jpg", "http://avatar.static-host.example"),
        OVULATION_TEST_PAPER(2, false, "belvatix-statics", "ovulation-test-paper/", "", "https://img.static-host.example"),
        PANAX_POST(3, false, "belvatix-statics", "panax_post/", "", "https://s.static-host.example"),
        BABY_DIARY(4, false, "belvatix-statics", "baby_diary/", "", "https://s.static-host.example"),
        USER_BANNER(5, false, "belvatix-statics", "user_banner/", "", "https://img.static-host.example"),
        LABORATORY_REPORT(6, false, "belvatix-statics", "laboratory_report/", "", "https://img.static-host.example"),
        DAILY_NOTES_IMAGES(7, true, "belvatix-statics", "daily_notes/", "", "https://img.static-host.example"),
        POO_POO(8, false, "belvatix-statics", "poo_poo/", "", "https://img.static-host.example"),
        PRENATAL_TEST(9, false, "belvatix-statics", "prenatal_test/", "", "https://img.static-host.example"),
        PREGNANCY_TEST_PAPER(10, false, "belvatix-statics", "pregnancy_test_paper/", "", "https://img.static-host.example");

        private final int value;

        private final boolean multiUpload;

        private final String bucketName;

        /**
         * Every non-empty prefix in the table ends with a slash; DEFAULT and AVATAR use an empty
         * one.
         */
        private final String pathPrefix;

        private final String suffix;

        private final String host;

        Type(int value, boolean multiUpload, String bucketName, String pathPrefix, String suffix, String host) {
            this.value = value;
            this.multiUpload = multiUpload;
            this.bucketName = bucketName;
            this.pathPrefix = pathPrefix;
            this.suffix = suffix;
            this.host = host;
        }

        /**
         * The Integer argument is unboxed for each comparison, so null throws
         * NullPointerException; fromValue(11) returns DEFAULT, indistinguishable from
         * fromValue(0).
         */
        public static Type fromValue(Integer value) {
            for (Type item : values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return DEFAULT;
        }

        public int getValue() {
            return value;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getPathPrefix() {
            return pathPrefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getHost() {
            return host;
        }

        public boolean isMultiUpload() {
            return multiUpload;
        }
    }
}
