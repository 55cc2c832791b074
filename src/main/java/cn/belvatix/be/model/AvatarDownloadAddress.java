package cn.belvatix.be.model;

public class AvatarDownloadAddress {
    private String address;

    public String getAddress() {
        return address;
    }
}
