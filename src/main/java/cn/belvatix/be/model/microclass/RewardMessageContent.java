/*
 * Holds a reward message's body, an amount and the sender's id and nickname, as plain fields with
 * getters and setters that store values as given.
 */
package cn.belvatix.be.model.microclass;

public class RewardMessageContent {
    /** in cents */
    private int amount;
    private String fromUser;
    private String nickname;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
