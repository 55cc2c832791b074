// Stand-in for the unserved RongCloud IM client: the body of a message; a type encodes itself to
// bytes and has a constructor taking those bytes back.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
