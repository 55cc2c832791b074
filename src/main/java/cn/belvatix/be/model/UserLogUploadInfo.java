/*
 * A read-only pair of file name and upload token; the class never sets either.
 */
package cn.belvatix.be.model;

public class UserLogUploadInfo {
    private String fileName;
    private String uploadToken;

    public String getFileName() {
        return fileName;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}
