package cn.belvatix.be.model.microclass;

public class MicroClassAction {

    /** The gifts that users give in a class; the backend takes their names. */
    public enum AwardItem {
        FLOWER,
        PENNANT,
        HEART,
        LIKE
    }
}
