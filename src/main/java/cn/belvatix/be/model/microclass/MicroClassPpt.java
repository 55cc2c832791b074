/*
 * Ties a slide URL to a class id; the id can only be set, while the URL can be read and set.
 */
package cn.belvatix.be.model.microclass;

public class MicroClassPpt {
    private int mcId;
    private String url;

    public void setMcId(int mcId) {
        this.mcId = mcId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
