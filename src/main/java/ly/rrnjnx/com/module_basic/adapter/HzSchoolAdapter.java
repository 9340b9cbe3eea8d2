/*
 * Feeds partner schools to PictureNameAdapter, giving it each school's name and picture address
 * from the school's own fields.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.SubBannerList;

/** The partner schools: logo and name. */
public class HzSchoolAdapter extends PictureNameAdapter<SubBannerList> {
    public HzSchoolAdapter(List<SubBannerList> list, Context context) {
        super(list, false);
    }

    @Override
    String name(SubBannerList item) {
        return item.getName();
    }

    @Override
    String picture(SubBannerList item) {
        // The picture comes from the school's app image address, not from its link_url.
        return item.getApp_img_url();
    }
}
