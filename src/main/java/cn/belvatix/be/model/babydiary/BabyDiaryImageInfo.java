/*
 * Read-only image url and timestamp; the class never sets them.
 */
package cn.belvatix.be.model.babydiary;

public class BabyDiaryImageInfo {
    private String url;
    private int timestamp;

    public String getUrl() {
        return url;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
