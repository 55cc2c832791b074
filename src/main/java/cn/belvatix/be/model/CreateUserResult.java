package cn.belvatix.be.model;

public class CreateUserResult {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
