/*
 * Describes one mall item with its images, points and price, all read through getters only;
 * SalesType is a code list kept beside it.
 */
package cn.belvatix.be.model.mall;

public class GoodsInfo {
    private int id;
    private String title;
    private String[] imageUrls;
    private int points;
    /** in cents */
    private int originalPrice;
    /** PriceUnit code */
    private int priceUnit;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this object.
     */
    public String[] getImageUrls() {
        return imageUrls;
    }

    public int getPoints() {
        return points;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public enum SalesType {
        UNKNOWN(0),
        RETAIL(1);

        private final int value;

        SalesType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
