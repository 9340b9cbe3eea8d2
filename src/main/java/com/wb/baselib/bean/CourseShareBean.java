/*
 * Holds the link-share details of one course, nested under share_info as in the answer and read
 * only through getters.
 */
package com.wb.baselib.bean;

/**
 * Share info of a course (Ucenter/getShareCourseInfo).
 */
public class CourseShareBean {
    private ShareInfoBean share_info;

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    /**
     * Holds the title, description, picture and link address that a shared link shows.
     */
    public static class ShareInfoBean {
        private String title;
        private String desc;
        private String img_url;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
