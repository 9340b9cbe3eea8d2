/*
 * Wraps news_list, a list of NewsListBean entries, and passes it through an Android Parcel as a
 * single typed list.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewMessageListBean implements Parcelable {
    private List<NewsListBean> news_list;

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsListBean> news_list) {
        this.news_list = news_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // news_list is the only thing written, so the Parcel constructor reads exactly one typed
        // list back.
        dest.writeTypedList(this.news_list);
    }

    public NewMessageListBean() {
    }

    protected NewMessageListBean(Parcel in) {
        // NewsListBean.CREATOR builds each element again; any field added to this class needs a
        // matching write and read.
        this.news_list = in.createTypedArrayList(NewsListBean.CREATOR);
    }

    public static final Parcelable.Creator<NewMessageListBean> CREATOR = new Parcelable.Creator<NewMessageListBean>() {
        @Override
        public NewMessageListBean createFromParcel(Parcel source) {
            return new NewMessageListBean(source);
        }

        @Override
        public NewMessageListBean[] newArray(int size) {
            return new NewMessageListBean[size];
        }
    };
}
