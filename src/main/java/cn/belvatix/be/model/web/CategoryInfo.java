/*
 * Holds a category's int id, its name and a short user type code, read through getters only.
 */
package cn.belvatix.be.model.web;

public class CategoryInfo {
    private int id;
    private String name;
    /** UserType code */
    private short userType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public short getUserType() {
        return userType;
    }
}
