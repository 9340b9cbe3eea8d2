/*
 * Home-screen data with quality courses, an IndexCourseBean and two banner lists. Only banner_list
 * and sub_banner_list go into the Parcel, so on an instance rebuilt from a Parcel the other two
 * fields are null.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexBean implements Parcelable {
    /**
     * The element type is the nested CourseListDataBean of QualityCourseBean.DataBean, a different
     * type from the CourseListData used in other beans here.
     */
    private List<QualityCourseBean.DataBean.CourseListDataBean> qualityCourseList;
    public IndexCourseBean indexCourseBean;

    private List<BannerListBean> banner_list;
    private List<SubBannerListBean> sub_banner_list;

    public List<QualityCourseBean.DataBean.CourseListDataBean> getQualityCourseList() {
        return qualityCourseList;
    }

    public void setQualityCourseList(List<QualityCourseBean.DataBean.CourseListDataBean> qualityCourseList) {
        this.qualityCourseList = qualityCourseList;
    }

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public List<SubBannerListBean> getSub_banner_list() {
        return sub_banner_list;
    }

    public void setSub_banner_list(List<SubBannerListBean> sub_banner_list) {
        this.sub_banner_list = sub_banner_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // banner_list is written before sub_banner_list, and the Parcel constructor relies on that
        // order.
        dest.writeTypedList(this.banner_list);
        dest.writeTypedList(this.sub_banner_list);
    }

    public IndexBean() {
    }

    protected IndexBean(Parcel in) {
        // Each list is rebuilt with its own element type's CREATOR, in the order they were
        // written.
        this.banner_list = in.createTypedArrayList(BannerListBean.CREATOR);
        this.sub_banner_list = in.createTypedArrayList(SubBannerListBean.CREATOR);
    }

    public static final Parcelable.Creator<IndexBean> CREATOR = new Parcelable.Creator<IndexBean>() {
        @Override
        public IndexBean createFromParcel(Parcel source) {
            return new IndexBean(source);
        }

        @Override
        public IndexBean[] newArray(int size) {
            return new IndexBean[size];
        }
    };
}
