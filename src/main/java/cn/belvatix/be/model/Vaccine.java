/*
 * Holds one vaccine entry as a plain mutable bean: identity, country and language, display texts,
 * timing, cost and package codes, and a list of replacement entries, each read and written through
 * its own getter and setter. Cost and package are kept as raw ints. The nested CostType and
 * PackageType enums map those ints to named constants and fall back to a default when a number has
 * no match. The setters store their arguments unchanged with no range or null checks, so any int
 * or list reference can be held.
 */
package cn.belvatix.be.model;

import java.util.List;

public class Vaccine {

    /**
     * 疫苗id
     */
    private int id;

    /**
     * 国家编码
     * @deprecated
     */
    @Deprecated
    private int countryCode;

    /**
     * 疫苗针对疾病的国家
     */
    private String country;

    /**
     * 语言
     */
    private int language;

    /**
     * 疫苗名称
     */
    private String name;

    /**
     * 疫苗副名称
     */
    private String subName;

    /**
     * 疫苗描述
     */
    private String desc;

    /**
     * 接种时间
     */
    private int vaccinationTime;

    /**
     * 公费/自费
     * @see CostType
     */
    private int costType;

    /**
     * 基础包/进阶包
     * @see PackageType
     */
    private int packageType;

    /**
     * 接种时间(周)
     */
    private int vaccinationTimeInWeeks;

    /**
     * 替代疫苗
     */
    private List<Integer> replacement;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getVaccinationTime() {
        return vaccinationTime;
    }

    public void setVaccinationTime(int vaccinationTime) {
        this.vaccinationTime = vaccinationTime;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * Returns the same list object that setReplacement stored, so changes made through either
     * reference show up in this entry; it stays null until set.
     */
    public List<Integer> getReplacement() {
        return replacement;
    }

    public void setReplacement(List<Integer> replacement) {
        this.replacement = replacement;
    }

    public int getVaccinationTimeInWeeks() {
        return vaccinationTimeInWeeks;
    }

    public void setVaccinationTimeInWeeks(int vaccinationTimeInWeeks) {
        this.vaccinationTimeInWeeks = vaccinationTimeInWeeks;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings quoted and the replacement list
        // printed through its own toString; null strings and a null list print as null.
        return "Vaccine{" +
                "id=" + id +
                ", countryCode=" + countryCode +
                ", country='" + country + '\'' +
                ", language=" + language +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", desc='" + desc + '\'' +
                ", vaccinationTime=" + vaccinationTime +
                ", costType=" + costType +
                ", packageType=" + packageType +
                ", vaccinationTimeInWeeks=" + vaccinationTimeInWeeks +
                ", replacement=" + replacement +
                '}';
    }

    public enum PackageType {
        BASIC(1),
        ADVANCED(2);

        private final int value;

        PackageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Scans the constants for one whose code equals the argument. The Integer is unboxed for
         * the comparison, so a null argument throws NullPointerException rather than reaching the
         * fallback. Any unmatched code, such as 0 or 3, yields BASIC, so the result is never null.
         */
        public static PackageType fromValue(Integer value) {
            for (PackageType type : values()) {
                if (value == type.getValue()) {
                    return type;
                }
            }

            return BASIC;
        }
    }

    public enum CostType {
        PUBLIC(1),
        SELF(2);

        private final int value;

        CostType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Works like PackageType.fromValue: 1 gives PUBLIC and 2 gives SELF. Every other code,
         * such as 0, also falls back to PUBLIC, so an unset costType field reads as public.
         */
        public static CostType fromValue(Integer value) {
            for (CostType type : values()) {
                if (value == type.getValue()) {
                    return type;
                }
            }

            return PUBLIC;
        }
    }
}
