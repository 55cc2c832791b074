/*
 * Carries one micro-class chat message as custom content for the Rong messaging library, made of a
 * numeric message type, a text content, a sender and an audio length. encode turns the object into
 * Gson JSON bytes, and the byte-array constructor reads the same keys back with org.json, so the
 * field names form the wire format. writeToParcel and the Parcel constructor move the same four
 * values between processes and must keep the same order. The stored int type is exposed through
 * the MessageType enum.
 */
package com.bm.android.thermometer.microclass.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.basic.util.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the name under which the messaging library knows this content type.
 */
@MessageTag(value = "MicroClassMessage", flag = 3)

public class MicroClassCustomMessage extends MessageContent {

    /**
     * Kept as a raw int so Gson writes a plain number; getMessageType maps it to the enum.
     */
    private int messageType;
    private String content;
    private MicroClassSender sender;
    private int audioLength;

    @Override
    public byte[] encode() {
        // Gson writes every non-transient field, so the JSON keys are exactly the field names that
        // the byte-array constructor looks up.
        return GsonUtil.getGson().toJson(this).getBytes();
    }

    public MicroClassCustomMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Each key is optional, and a missing key leaves its field at the Java default of 0 or
        // null. Malformed text makes the JSONObject constructor throw before any field is set, and
        // the swallowed exception leaves all four fields at their defaults.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");

            if (jsonObj.has("messageType"))
                messageType = jsonObj.optInt("messageType");

            // optString returns the nested sender object as JSON text, which Gson then maps onto
            // MicroClassSender.
            if (jsonObj.has("sender"))
                sender = GsonUtil.getGson().fromJson(jsonObj.optString("sender"), MicroClassSender.class);

            if (jsonObj.has("audioLength"))
                audioLength = jsonObj.optInt("audioLength");

        } catch (JSONException e) {
        }
    }

    public MicroClassCustomMessage() {
    }

    /**
     * Reads in the same order that writeToParcel writes: content, messageType, sender,
     * audioLength.
     */
    public MicroClassCustomMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        messageType = ParcelUtils.readIntFromParcel(in);
        setSender(ParcelUtils.<MicroClassSender>readFromParcel(in, MicroClassSender.class));
        setAudioLength(ParcelUtils.readIntFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, messageType);
        ParcelUtils.writeToParcel(dest, getSender());
        ParcelUtils.writeToParcel(dest, getAudioLength());
    }

    public static final Creator<MicroClassCustomMessage> CREATOR = new Creator<MicroClassCustomMessage>() {

        @Override
        public MicroClassCustomMessage createFromParcel(Parcel source) {
            return new MicroClassCustomMessage(source);
        }

        @Override
        public MicroClassCustomMessage[] newArray(int size) {
            return new MicroClassCustomMessage[size];
        }
    };

    public MessageType getMessageType() {
        // Numbers with no constant, such as 9, come back as DEFAULT.
        return MessageType.fromValue(messageType);
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType.getValue();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MicroClassSender getSender() {
        return sender;
    }

    public void setSender(MicroClassSender sender) {
        this.sender = sender;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    @Override
    public String toString() {
        return "MicroClassCustomMessage{" +
                "messageType=" + messageType +
                ", content='" + content + '\'' +
                ", sender=" + sender +
                '}';
    }

    /**
     * Constants are not declared in numeric order, and 9 has no constant; lookup always goes by
     * value, never by ordinal.
     */
    public enum MessageType {
        OUTER(-1),
        DEFAULT(0),
        TEXT(1),
        AUDIO(2),
        IMAGE(3),
        LIKE(4),
        TRANSFER(6),
        DELETE(7),
        CONTROL(8),
        STATISTICS(5),
        PPT(10),
        QUESTION(11),
        REWARD(12);

        private final int value;

        private MessageType(int value) {
            this.value = value;
        }

        /**
         * value is unboxed in the comparison, so a null argument throws NullPointerException.
         */
        public static MessageType fromValue(Integer value) {
            for (MessageType dt : values()) {
                if (dt.getValue() == value) {
                    return dt;
                }
            }
            // 未知的值按 DEFAULT 处理
            return DEFAULT;
        }

        public int getValue() {
            return value;
        }
    }
}
