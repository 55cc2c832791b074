package cn.belvatix.be.model;

public class CycleAnalysis {
    private String cycleLengthAnalysis;
    private String bbtCurveAnalysis;
    private String ovulationAnalysis;

    public String getCycleLengthAnalysis() {
        return cycleLengthAnalysis;
    }

    public String getBbtCurveAnalysis() {
        return bbtCurveAnalysis;
    }

    public String getOvulationAnalysis() {
        return ovulationAnalysis;
    }
}
