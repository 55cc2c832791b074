/*
 * Records a cervical mucus observation as three int codes: texture, volume and a bit mask of
 * irregular signs, each linked by @EnumField to the enum that names its codes. The enums translate
 * single codes back to constants and fall back to UNKNOWN. Equality and hashing build on the
 * inherited value before comparing the three codes.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

public class CervicalMucus extends BodyStatusDetail {

    @EnumField(Texture.class)
    private int texture;

    @EnumField(Volume.class)
    private int volume;

    @BitCompression
    @EnumField(IrregularType.class)
    private int irregularType;


    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getIrregularType() {
        return irregularType;
    }

    public void setIrregularType(int irregularType) {
        this.irregularType = irregularType;
    }

    @Override
    public String toString() {
        return "CervicalMucus{" +
                "texture=" + texture +
                ", volume=" + volume +
                ", irregularType=" + irregularType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Delegating first to the base class makes the inherited value part of equality.
        if (!super.equals(o)) return false;

        CervicalMucus that = (CervicalMucus) o;

        if (texture != that.texture) return false;
        if (irregularType != that.irregularType) return false;
        return volume == that.volume;

    }

    @Override
    public int hashCode() {
        // Starts from the base hash, which is the inherited value, and folds in each code with
        // multiplier 31, covering the same fields that equals compares.
        int result = super.hashCode();
        result = 31 * result + texture;
        result = 31 * result + volume;
        result = 31 * result + irregularType;
        return result;
    }

    public enum Texture {
        UNKNOWN(0),
        DRY(1),
        STICKY(2),
        CREAMY(3),
        WATERY(4),
        EGG_WHITE(5);

        private final int value;

        Texture(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An int field left at its default of 0 decodes to UNKNOWN, and any code outside 0 to 5
         * also gives UNKNOWN; a null Integer throws NullPointerException on unboxing.
         */
        public static Texture fromValue(Integer value) {
            for (Texture texture : Texture.values()) {
                if (texture.value == value) {
                    return texture;
                }
            }

            return UNKNOWN;
        }
    }

    public enum Volume {
        UNKNOWN(0),
        LIGHT(1),
        MEDIUM(2),
        HEAVY(3);

        private final int value;

        Volume(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Volume fromValue(Integer value) {
            for (Volume volume : Volume.values()) {
                if (volume.value == value) {
                    return volume;
                }
            }

            return UNKNOWN;
        }
    }

    public enum IrregularType {
        /**
         * Apart from UNKNOWN, each constant is its own bit, so the irregularType field can hold
         * several at once, for example BLOOD_SHOT and FOAMY as 1 | 4 = 5.
         */
        UNKNOWN(0),

        // 流血
        BLOOD_SHOT(1),

        // 持续性大量排出
        PROFUSE(1 << 1),

        // 泡沫
        FOAMY(1 << 2),

        // 豆腐渣
        CURDY(1 << 3),

        // 黄色脓状
        YELLOW_PURULENT(1 << 4),

        // 黄色粘稠
        YELLOW_STICKY(1 << 5),

        // 黄色水状
        YELLOW_WATERY(1 << 6),

        // 青色
        GREENISH(1 << 7),

        // 异味
        UNUSUAL_ODOR(1 << 8);

        private final int value;

        IrregularType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches whole codes only: a combined mask such as 5 equals no single constant and
         * returns UNKNOWN, so a mask with more than one bit set cannot be decoded here.
         */
        public static IrregularType fromValue(Integer value) {
            for (IrregularType irregularType : IrregularType.values()) {
                if(irregularType.value == value)
                    return irregularType;
            }

            return UNKNOWN;
        }
    }
}
