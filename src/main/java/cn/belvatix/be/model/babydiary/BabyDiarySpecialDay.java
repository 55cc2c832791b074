package cn.belvatix.be.model.babydiary;

public class BabyDiarySpecialDay {
    /** bitmask of special days */
    private int flag;

    public int getFlag() {
        return flag;
    }
}
