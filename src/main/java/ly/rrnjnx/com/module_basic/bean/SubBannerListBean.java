/*
 * Holds a home-page partner as the server sends it and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor write and read the same three strings in
 * the same order (name, app_img_url, app_link_url); a field added to one must be added to the
 * other at the same place, or every later field is read into the wrong slot. CREATOR is the entry
 * point Android uses to rebuild the bean from a Parcel.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A partner shown on the home page: name, logo and the address it opens. */
public class SubBannerListBean implements Parcelable {
    private String name;
    private String app_img_url;
    /**
     * Public and without a getter, unlike the other two fields, so callers read it directly.
     */
    public String app_link_url;

    public String getName() {
        return name;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    @Override
    public int describeContents() {
        // 0 says the bean carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(app_img_url);
        dest.writeString(app_link_url);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote.
     */
    protected SubBannerListBean(Parcel in) {
        name = in.readString();
        app_img_url = in.readString();
        app_link_url = in.readString();
    }

    public static final Creator<SubBannerListBean> CREATOR = new Creator<SubBannerListBean>() {
        @Override
        public SubBannerListBean createFromParcel(Parcel source) {
            return new SubBannerListBean(source);
        }

        @Override
        public SubBannerListBean[] newArray(int size) {
            return new SubBannerListBean[size];
        }
    };
}
