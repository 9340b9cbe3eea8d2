package com.example.module_course.bean;

import java.util.List;

/** A course's outline (Course/chaperList): chapters of lessons, and whether the user bought (1) or collected (1) it. */
public class OutlineBean {
    private int had_buy;
    private int had_collect;
    private List<ChapterListBean> chapter_list;

    public int getHad_buy() {
        return had_buy;
    }

    public int getHad_collect() {
        return had_collect;
    }

    public List<ChapterListBean> getChapter_list() {
        return chapter_list;
    }

    public static class ChapterListBean {
        private String order_name;
        private String name;
        private List<ChildBean> child;

        public String getOrder_name() {
            return order_name;
        }

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * A lesson: sub_type "zhibo", "yugao", "huifang" or "weike"; is_free "1" can be watched
         * without buying; times as "yyyy-MM-dd HH:mm:ss" ("0000..." when it has none).
         */
        public static class ChildBean {
            private String id;
            private String name;
            private String sub_type;
            private String is_free;
            private String start_time;
            private String end_time;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSub_type() {
                return sub_type;
            }

            public String getIs_free() {
                return is_free;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
