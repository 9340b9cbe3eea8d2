/*
 * Carries one share target, and optional link content, between screens as a Parcelable. The parcel
 * is a fixed sequence of the icon followed by six strings, written and read back in the same
 * order.
 */
package com.wb.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share target (icon, name, platform) and, for a link share, what the link shows: title,
 * description, address and picture.
 */
public class ShareBean implements Parcelable {
    private final int icon;
    private final String name;
    private final String platform;
    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    /**
     * Sets the target only. title, desc, url and imgUrl stay null, and writeString and readString
     * carry that through as null.
     */
    public ShareBean(int icon, String name, String platform) {
        this.icon = icon;
        this.name = name;
        this.platform = platform;
    }

    public ShareBean(int icon, String name, String platform, String title, String desc, String url, String imgUrl) {
        this(icon, name, platform);
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        // This order must match the Parcel constructor exactly: name, platform, title, desc, url,
        // imgUrl. Swapping two would quietly mix up the fields.
        for (String s : new String[]{name, platform, title, desc, url, imgUrl}) dest.writeString(s);
    }

    protected ShareBean(Parcel in) {
        icon = in.readInt();
        name = in.readString();
        platform = in.readString();
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        imgUrl = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object and arrays of it.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
