/*
 * Holds a course's practice in the same chapter and child nesting as OutlineBean. Each child is a
 * practice lesson with an order name, a free flag and its question count. Getters only read
 * fields, and the class has no setters.
 */
package com.example.module_course.bean;

import java.util.List;

/** A course's practice (Course/khxt): chapters of lessons with their question counts. */
public class PracticeBean {
    private List<ChapterListBean> chapter_list;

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

        public static class ChildBean {
            private String id;
            private String order_name;
            private String name;
            private String is_free;
            /**
             * An int, so an absent count reads as 0 rather than null, unlike the string fields.
             */
            private int question_count;

            public String getId() {
                return id;
            }

            public String getOrder_name() {
                return order_name;
            }

            public String getName() {
                return name;
            }

            public String getIs_free() {
                return is_free;
            }

            public int getQuestion_count() {
                return question_count;
            }
        }
    }
}
