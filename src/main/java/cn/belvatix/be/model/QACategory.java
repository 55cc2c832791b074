/*
 * A read-only id and name; the class never assigns either.
 */
package cn.belvatix.be.model;

public class QACategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
