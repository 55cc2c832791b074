/*
 * Holds a delivery address split into name parts, phone numbers, region fields and two address
 * lines, with a default flag and a language code; only some fields have setters.
 */
package cn.belvatix.be.model.mall;

public class ExpressAddress {
    private String name;
    /**
     * Kept beside name; nothing here keeps name in step with firstName and lastName.
     */
    private String firstName;
    private String lastName;
    /**
     * A long, so any leading zero is lost and only digits fit; countryCode is kept apart.
     */
    private long phoneNo;
    /**
     * An int, while areaCode is a String and can keep leading zeros.
     */
    private int countryCode;
    private String areaCode;
    private String country;
    private String state;
    private String city;
    private String smallAddress;
    private String bigAddress;
    private boolean defaultAddress;
    private int language;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public long getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(long phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getSmallAddress() {
        return smallAddress;
    }

    public String getBigAddress() {
        return bigAddress;
    }

    public void setBigAddress(String bigAddress) {
        this.bigAddress = bigAddress;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
