package cn.belvatix.be.model;

public class Doctor {
    private int userId;
    private String name;
    private String title;
    private String organization;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getOrganization() {
        return organization;
    }

    public String getAvatar() {
        return avatar;
    }
}
