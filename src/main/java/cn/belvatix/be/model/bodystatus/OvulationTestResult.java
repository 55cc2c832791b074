/*
 * Adds an LH reading to a strip test result, in equality and hashing too.
 */
package cn.belvatix.be.model.bodystatus;

/**
 * An ovulation (LH) test paper; lh is the read LH level.
 */
public class OvulationTestResult extends StripTestResult {
    private int lh;

    public int getLh() {
        return lh;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, not instanceof; the parent's fields are compared before lh.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;
        return lh == ((OvulationTestResult) o).lh;
    }

    @Override
    public int hashCode() {
        // A parent hash of 10 with lh 5 gives 31 * 10 + 5 = 315.
        return 31 * super.hashCode() + lh;
    }
}
