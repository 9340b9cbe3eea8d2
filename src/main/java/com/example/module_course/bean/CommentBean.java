/*
 * Holds one page of comments as a list of CommentListBean. Each has the star text, content,
 * creation time and a nested UserInfoBean with the writer's name and avatar. The class has no
 * setters and no defaults, so any key that is absent reads back as null.
 */
package com.example.module_course.bean;

import java.util.List;

/** One page of a course's comments (Comment/courseCommentList). */
public class CommentBean {
    /**
     * Null, not empty, when the page has no list key.
     */
    private List<CommentListBean> comment_list;

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    /** A comment: stars (text, "1" to "5"), text, time and who wrote it. */
    public static class CommentListBean {
        /**
         * Kept as text; parse it before using it as a number.
         */
        private String star_num;
        private String content;
        private String create_time;
        private UserInfoBean user_info;

        public String getStar_num() {
            return star_num;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class UserInfoBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
