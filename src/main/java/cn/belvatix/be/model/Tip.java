/*
 * A tip whose id, title and content can only be read, and whose like and view counts can also be
 * set. TipType gives 1 COMMON_TIP, 2 SPECIFIC_TIP and 0 UNKNOWN, though no field here stores one.
 */
package cn.belvatix.be.model;

public class Tip {
    private int id;
    private String title;
    private String content;
    private int like;
    private int view;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public enum TipType {
        UNKNOWN(0),
        COMMON_TIP(1),
        SPECIFIC_TIP(2);

        private final int value;

        TipType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
