package cn.belvatix.be.model.bodystatus;

/**
 * A pregnancy (HCG) test paper; hcg is the read HCG level.
 */
public class PregnancyTestResult extends StripTestResult {
    private int hcg;

    public int getHcg() {
        return hcg;
    }

    public void setHcg(int hcg) {
        this.hcg = hcg;
    }
}
