/*
 * Parses the list of teachers the user follows, each with an id, a name and a middle_img picture.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** The teachers the user follows (Attention/teacherList). */
public class MyAttentionBean {
    private List<TeacherListBean> teacher_list;

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    /**
     * This nested type is not the bean package's top-level TeacherListBean; inside this file the
     * nested one takes precedence.
     */
    public static class TeacherListBean {
        private String id;
        private String name;
        private String middle_img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMiddle_img() {
            return middle_img;
        }
    }
}
