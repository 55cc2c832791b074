/*
 * Holds one registry record that ties a user to a micro class by id, with an IM user id, a count
 * of invited friends and two coded flags. The nested ChatStatus and Status enums turn byte codes
 * into constants. Both lookups return a default constant for an unknown code instead of failing.
 * The status field is an int while Status codes are bytes, so passing it to Status.fromValue needs
 * a cast to byte.
 */
package cn.belvatix.be.model.microclass;

public class MicroClassRegistry {
    private int id;
    private int timestamp;
    private int userId;
    private int mcId;
    /**
     * Raw byte matching ChatStatus codes; the setter accepts any byte, not only the two defined
     * values.
     */
    private byte chatStatus;
    private String imUserId;

    private int invitedFriends;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMcId() {
        return mcId;
    }

    public void setMcId(int mcId) {
        this.mcId = mcId;
    }

    public byte getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(byte chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public int getInvitedFriends() {
        return invitedFriends;
    }

    public void setInvitedFriends(int invitedFriends) {
        this.invitedFriends = invitedFriends;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MicroClassRegistry{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", userId=" + userId +
                ", mcId=" + mcId +
                ", chatStatus=" + chatStatus +
                ", imUserId='" + imUserId + '\'' +
                ", invitedFriends=" + invitedFriends +
                ", status=" + status +
                '}';
    }

    public enum ChatStatus {
        ENABLED((byte)0), // 可以聊天
        DISABLED((byte)1);// 禁止聊天

        private final byte value;
        ChatStatus(byte value) {
            this.value = value;
        }

        /**
         * Linear scan over both constants; the Byte argument is unboxed for the comparison, so
         * null throws NullPointerException.
         */
        public static ChatStatus fromValue(Byte value) {
            for (ChatStatus status : values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }

            // Any unmatched code, for example 5, resolves to ENABLED.
            return ENABLED;
        }

        public byte getValue() {
            return value;
        }
    }

    public enum Status {
        VALID((byte)0), // 有效
        PENDING((byte)1);// 待定

        private final byte value;
        Status(byte value) {
            this.value = value;
        }

        /**
         * Same scan as ChatStatus.fromValue: a null argument throws on unboxing.
         */
        public static Status fromValue(Byte value) {
            for (Status status : values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }

            // Unmatched codes such as 2 resolve to VALID.
            return VALID;
        }

        public byte getValue() {
            return value;
        }
    }

}
