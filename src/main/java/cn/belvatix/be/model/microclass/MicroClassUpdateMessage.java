/*
 * Accumulates engagement counts for one group, identified by a group id given at construction: an
 * entry count plus four award tallies. Each increase method adds a delta in place and returns the
 * same instance, so calls can be chained. award routes an award item to the matching increase
 * method. Counts start at zero, and only the setters replace them, so one instance keeps a running
 * total for as long as it is used.
 */
package cn.belvatix.be.model.microclass;

public class MicroClassUpdateMessage {
    private String groupId;
    private int enterCount; // 已进入的用户数量
    private int flowerCount;// 已经获取的鲜花数量
    private int heartCount; // 已经获取的小心心数量
    private int pennantCount; // 已经获取的小旗子数量
    private int likeCount; // 已经获取的点赞数量

    public MicroClassUpdateMessage(String groupId) {
        this.groupId = groupId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPennantCount() {
        return pennantCount;
    }

    public void setPennantCount(int pennantCount) {
        this.pennantCount = pennantCount;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getEnterCount() {
        return enterCount;
    }

    public void setEnterCount(int enterCount) {
        this.enterCount = enterCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Adds rather than replaces; a negative delta lowers the count, and int arithmetic wraps on
     * overflow.
     */
    public MicroClassUpdateMessage increaseEnterCount(int enterCount) {
        this.enterCount += enterCount;
        return this;
    }

    public MicroClassUpdateMessage increaseLikeCount(int likeCount) {
        this.likeCount += likeCount;
        return this;
    }

    public MicroClassUpdateMessage increasePennantCount(int pennantCount) {
        this.pennantCount += pennantCount;
        return this;
    }

    public MicroClassUpdateMessage increaseHeartCount(int heartCount) {
        this.heartCount += heartCount;
        return this;
    }

    public MicroClassUpdateMessage increaseFlowerCount(int flowerCount) {
        this.flowerCount += flowerCount;
        return this;
    }

    /**
     * Each case changes this same object, so the returned message is always this; for example,
     * award(FLOWER, 3) on a flower count of 2 leaves it at 5. A null item throws
     * NullPointerException at the switch. An item with no matching case returns this unchanged,
     * and enterCount is never touched here.
     */
    public MicroClassUpdateMessage award(MicroClassAction.AwardItem item, int delta) {
        MicroClassUpdateMessage message = this;

        switch (item) {
            case PENNANT:
                message = this.increasePennantCount(delta);
                break;
            case FLOWER:
                message = this.increaseFlowerCount(delta);
                break;
            case HEART:
                message = this.increaseHeartCount(delta);
                break;
            case LIKE:
                message = this.increaseLikeCount(delta);
                break;
        }

        return message;
    }
}
