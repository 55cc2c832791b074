package cn.belvatix.be.model;

public class GetUidResult {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
