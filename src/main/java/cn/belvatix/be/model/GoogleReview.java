package cn.belvatix.be.model;

public class GoogleReview {
    private boolean show;

    public boolean getShow() {
        return show;
    }
}
