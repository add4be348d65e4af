// Stand-in for LinkedME's com.microquation.linkedme.android.util.LinkProperties (not served): the
// properties of the deep link that opened the app, handed over as the "lmLinkProperties" extra:
// getChannel(), getControlParams(), getLMLink() the link, isLMNewUser() whether this is a new install.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private String channel;
    private HashMap<String, String> controlParams = new HashMap<>();
    private String link;
    private boolean newInstall;

    public LinkProperties() {
    }

    public LinkProperties(String channel, HashMap<String, String> controlParams, String link, boolean newInstall) {
        this.channel = channel;
        this.controlParams = controlParams;
        this.link = link;
        this.newInstall = newInstall;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return link;
    }

    public boolean isLMNewUser() {
        return newInstall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeSerializable(controlParams);
        dest.writeString(link);
        dest.writeInt(newInstall ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        @SuppressWarnings("unchecked")
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in.readString(), (HashMap<String, String>) in.readSerializable(), in.readString(), in.readInt() == 1);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
