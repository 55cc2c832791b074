/*
 * Models one scheduled exam by its name, timing, whether fasting is needed, content, doctor's
 * advice and photos; id and category have getters only, the others also have setters. Status holds
 * the codes for PrenatalTestSpecTable.status, and Category numbers the trimesters 1 to 4, with 0
 * UNKNOWN in both. Neither enum maps a code back to a constant, so readers compare an int with
 * getValue.
 */
package cn.belvatix.be.model;

/**
 * One prenatal examination of the schedule. photo holds the JSON of its PrenatalTestPhoto list.
 */
public class PrenatalTestSpec {
    private int id;
    private String name;
    /** Category code */
    private int category;
    private int timestamp;
    private boolean fasting;
    private String content;
    private String doctorAdvice;
    private String photo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFasting() {
        return fasting;
    }

    public void setFasting(boolean fasting) {
        this.fasting = fasting;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The string is stored unparsed; nothing in this class checks that it is well-formed JSON or
     * that its entries are PrenatalTestPhoto objects.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** States of a pregnancy's schedule. */
    public enum Status {
        UNKNOWN(0),
        FINISHED(1),
        DELETED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Category {
        UNKNOWN(0),
        FIRST_TRIMESTER(1),
        SECOND_TRIMESTER(2),
        THIRD_TRIMESTER(3),
        FOURTH_TRIMESTER(4);

        private final int value;

        Category(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
