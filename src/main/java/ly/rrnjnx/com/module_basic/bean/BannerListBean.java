/*
 * Carries a banner's image URL and its target link, and is Parcelable so it can travel in a
 * Bundle.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A home banner: its picture and the page it opens. */
public class BannerListBean implements Parcelable {
    private String app_img_url;
    private String link_url;

    public String getApp_img_url() {
        return app_img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written and read in the same order, image then link. Changing the order on
        // one side only would swap the two values.
        dest.writeString(app_img_url);
        dest.writeString(link_url);
    }

    protected BannerListBean(Parcel in) {
        app_img_url = in.readString();
        link_url = in.readString();
    }

    /**
     * Android rebuilds instances through this field, which must be public, static and named
     * CREATOR.
     */
    public static final Creator<BannerListBean> CREATOR = new Creator<BannerListBean>() {
        @Override
        public BannerListBean createFromParcel(Parcel source) {
            return new BannerListBean(source);
        }

        @Override
        public BannerListBean[] newArray(int size) {
            return new BannerListBean[size];
        }
    };
}
