/*
 * Describes the sender of a micro-class message: user id, avatar address, nickname, role and area.
 * Role and area are held as ints and exposed through the MicroClassMessage.SenderRole and Area
 * enums. Gson reads and writes the fields directly, so in message JSON both appear as plain
 * numbers. The Parcel path writes userId, avatarAddress, nickname, area and role in that order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.bm.android.thermometer.microclass.storage;

import android.os.Parcel;
import android.os.Parcelable;

import cn.belvatix.be.model.microclass.MicroClassMessage;

import io.rong.common.ParcelUtils;

public class MicroClassSender implements Parcelable {

    private String userId;
    private String avatarAddress;
    private String nickname;
    /**
     * getRole and getArea cast these ints to byte before the lookup, so only values from -128 to
     * 127 survive the round trip; 200 would be looked up as -56.
     */
    private int role;
    private int area;

    public MicroClassSender() {
    }

    public MicroClassSender(Parcel p) {
        setUserId(ParcelUtils.readFromParcel(p));
        setAvatarAddress(ParcelUtils.readFromParcel(p));
        setNickname(ParcelUtils.readFromParcel(p));

        // The int is read before the enum lookup, so the parcel position advances even if
        // fromValue throws. Role is then still read from the right slot, and area stays 0.
        try {
            setArea(MicroClassMessage.Area.fromValue(ParcelUtils.readIntFromParcel(p).byteValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setRole(MicroClassMessage.SenderRole.fromValue(ParcelUtils.readIntFromParcel(p).byteValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * role and area must be non-null because their values are read at once.
     */
    public MicroClassSender(String userId, String avatarAddress, String nickname, MicroClassMessage.SenderRole role, MicroClassMessage.Area area) {
        this.userId = userId;
        this.avatarAddress = avatarAddress;
        this.nickname = nickname;
        this.role = role.getValue();
        this.area = area.getValue();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public MicroClassMessage.SenderRole getRole() {
        return MicroClassMessage.SenderRole.fromValue((byte) role);
    }

    public void setRole(MicroClassMessage.SenderRole role) {
        this.role = role.getValue();
    }

    public MicroClassMessage.Area getArea() {
        return MicroClassMessage.Area.fromValue((byte) area);
    }

    public void setArea(MicroClassMessage.Area area) {
        this.area = area.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getAvatarAddress());
        ParcelUtils.writeToParcel(dest, getNickname());
        // If the area lookup fails, 0 is written in its place, so the reader still finds role in
        // the next slot.
        try {
            ParcelUtils.writeToParcel(dest, Integer.valueOf(getArea().getValue()));
        } catch (Exception e) {
            e.printStackTrace();
            ParcelUtils.writeToParcel(dest, 0);
        }

        try {
            ParcelUtils.writeToParcel(dest, Integer.valueOf(getRole().getValue()));
        } catch (Exception e) {
            e.printStackTrace();
            ParcelUtils.writeToParcel(dest, 0);
        }
    }

    public static final Creator<MicroClassSender> CREATOR = new Creator<MicroClassSender>() {

        @Override
        public MicroClassSender createFromParcel(Parcel source) {
            return new MicroClassSender(source);
        }

        @Override
        public MicroClassSender[] newArray(int size) {
            return new MicroClassSender[size];
        }
    };

    @Override
    public String toString() {
        return "MicroClassSender{" +
                "userId='" + userId + '\'' +
                ", avatarAddress='" + avatarAddress + '\'' +
                ", nickname='" + nickname + '\'' +
                ", role=" + role +
                ", area=" + area +
                '}';
    }

}
