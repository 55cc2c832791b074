/*
 * Carries a file name and an upload token, both read-only; nothing in the class sets them.
 */
package cn.belvatix.be.model;

public class MicroClassAudioUploadInfo {
    private String fileName;
    private String uploadToken;

    public String getFileName() {
        return fileName;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}
