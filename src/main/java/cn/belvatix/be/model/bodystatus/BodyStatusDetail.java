/*
 * Base type for the detail payload of a body-status record, carrying one int value, with
 * Gson-based conversion to and from a JSON string. fromJson picks the concrete subclass from the
 * status type's detail class. toJson serialises the runtime object, so subclass fields are written
 * as well.
 */
package cn.belvatix.be.model.bodystatus;

import com.google.gson.Gson;

public class BodyStatusDetail {
    private int value;

    public BodyStatusDetail() {
    }

    public BodyStatusDetail(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BodyStatusDetail{" +
                "value=" + value +
                '}';
    }

    public static BodyStatusDetail fromJson(BodyStatus.StatusType statusType, String detail) {
        Gson gson = new Gson();
        return gson.fromJson(detail, statusType.getDetailClazz());
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly means instances of two different subclasses are never equal,
        // even with the same value.
        if (o == null || getClass() != o.getClass()) return false;

        BodyStatusDetail that = (BodyStatusDetail) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
