package com.bm.android.thermometer.receiver;

import android.os.Parcel;

import com.basic.util.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push that the server sends through the IM service. The tag value is
 * RongCloudMessage.PushMessage's name, which FemometerReceiver compares with the message's object
 * name. The body is a JSON string with a "content" field.
 */
@MessageTag(value = "PushMessage")
public class PushMessage extends MessageContent {

    private String alert;
    private int contentAvailable;
    private String action;
    private String type;
    private String channel;
    private String body;

    @Override
    public byte[] encode() {
        return GsonUtil.getGson().toJson(this).getBytes();
    }

    /**
     * A payload that is not valid JSON leaves every field null, as does a missing key for its field.
     */
    public PushMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            alert = jsonObj.optString("alert", null);
            contentAvailable = jsonObj.optInt("contentAvailable");
            action = jsonObj.optString("action", null);
            type = jsonObj.optString("type", null);
            channel = jsonObj.optString("channel", null);
            body = jsonObj.optString("body", null);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the order writeToParcel writes: alert, contentAvailable, action, type, channel, body.
     */
    public PushMessage(Parcel in) {
        alert = ParcelUtils.readFromParcel(in);
        contentAvailable = ParcelUtils.readIntFromParcel(in);
        action = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        channel = ParcelUtils.readFromParcel(in);
        body = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, alert);
        ParcelUtils.writeToParcel(dest, contentAvailable);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, channel);
        ParcelUtils.writeToParcel(dest, body);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {

        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public String getAlert() {
        return alert;
    }

    public int getContentAvailable() {
        return contentAvailable;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getBody() {
        return body;
    }
}
