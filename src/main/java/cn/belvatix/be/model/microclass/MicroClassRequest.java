/*
 * Names a class and a user, both fixed by the constructor, plus a register type code set
 * afterwards.
 */
package cn.belvatix.be.model.microclass;

public class MicroClassRequest {
    private int mcId;
    private int userId;
    /** RegisterType code */
    private int registerType;

    public MicroClassRequest(int mcId, int userId) {
        this.mcId = mcId;
        this.userId = userId;
    }

    /**
     * Until this is called the code stays 0, which is RegisterType.UNKNOWN.
     */
    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public enum RegisterType {
        UNKNOWN(0),
        CONSUME_POINTS(2);

        private final int value;

        RegisterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
