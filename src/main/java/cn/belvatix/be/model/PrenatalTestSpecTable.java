/*
 * Holds a schedule's id, a pregnancy timestamp, a status code and its exams, all read-only; specs
 * stays null unless filled from outside.
 */
package cn.belvatix.be.model;

import java.util.List;

/**
 * The prenatal schedule of one pregnancy.
 */
public class PrenatalTestSpecTable {
    private int id;
    private int pregnantTimestamp;
    /** PrenatalTestSpec.Status code */
    private int status;
    private List<PrenatalTestSpec> specs;

    public int getId() {
        return id;
    }

    public int getPregnantTimestamp() {
        return pregnantTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public List<PrenatalTestSpec> getSpecs() {
        return specs;
    }
}
