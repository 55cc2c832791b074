/*
 * Holds one stool observation as two coded integers (color and texture), plus an optional image
 * URL and a free-text note, on top of the state inherited from BodyStatusDetail. Each code is read
 * through its nested enum. Color and Texture give every constant its own single bit, and fromValue
 * or fromName map raw input back to a constant, falling back to UNKNOWN. equals and hashCode both
 * defer to the superclass first and then cover the same four fields, so the two stay consistent.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

public class PooPoo extends BodyStatusDetail {
    /**
     * This is a raw int rather than a Color, so it can hold any int, including values that no
     * constant matches. The annotations tie it to the Color enum.
     */
    @BitCompression
    @EnumField(Color.class)
    private int color;

    @BitCompression
    @EnumField(Texture.class)
    private int texture;

    private String imageUrl;

    private String note;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "PooPoo{" +
                "color=" + color +
                ", texture=" + texture +
                ", imageUrl='" + imageUrl + '\'' +
                ", note='" + note + '\'' +
                '}';
    }

    public static enum Color {

        UNKNOWN(0),
        // 黄色
        MUSTARD(0X01),
        // 浅褐色
        TAN(0X02),
        // 浅绿色
        GREEN(0X04),
        // 深绿色
        DARK_GREEN(0X08),
        // 棕色
        BROWN(0X10),
        // 白色
        WHITE(0X20),
        // 红色
        RED(0X40),
        // 黑色
        BLACK(0X80);

        private final int value;

        Color(int value) {
            this.value = value;
        }

        /**
         * This matches the exact value only. A combined value such as 0x03 (MUSTARD plus TAN)
         * returns UNKNOWN, as does 0. A null argument throws NullPointerException when it is
         * unboxed for the comparison.
         */
        public static Color fromValue(Integer value) {
            for (Color type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Color.UNKNOWN;
        }

        /**
         * The name comparison is case-sensitive, so "brown" or null gives UNKNOWN rather than
         * BROWN.
         */
        public static Color fromName(String name) {
            for (Color type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return Color.UNKNOWN;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static enum Texture {

        UNKNOWN(0),
        // 水状
        WATERY(0X01),
        // 流体状
        RUNNY(0X02),
        // 糊状
        MUSHY(0X04),
        // 光滑填充状
        SMOOTH(0X08),
        // 结实状
        FIRM(0X10),
        // 坚硬状
        HARD(0X20);

        private final int value;

        Texture(int value) {
            this.value = value;
        }

        /**
         * This uses the same exact-match rule as Color.fromValue: 0x10 gives FIRM, 0x30 gives
         * UNKNOWN, and null throws when unboxed.
         */
        public static Texture fromValue(Integer value) {
            for (Texture type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Texture.UNKNOWN;
        }

        public static Texture fromName(String name) {
            for (Texture type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return Texture.UNKNOWN;
        }

        public int getValue() {
            return this.value;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the same runtime class means a PooPoo never equals a subclass instance, and
        // super.equals brings the inherited fields into the comparison.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        PooPoo pooPoo = (PooPoo) o;

        if (color != pooPoo.color) return false;
        if (texture != pooPoo.texture) return false;
        if (imageUrl != null ? !imageUrl.equals(pooPoo.imageUrl) : pooPoo.imageUrl != null)
            return false;
        return note != null ? note.equals(pooPoo.note) : pooPoo.note == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from the superclass hash and folds in each field with multiplier 31,
        // counting null strings as 0. It uses the same fields that equals checks.
        int result = super.hashCode();
        result = 31 * result + color;
        result = 31 * result + texture;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        return result;
    }
}
