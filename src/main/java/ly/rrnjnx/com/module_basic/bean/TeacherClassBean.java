/*
 * Holds one page of a class's students: the page's list of entries, each with the student's name
 * and the address of a small avatar image, only read through getters.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** One page of a class's students (Class/classUserList). */
public class TeacherClassBean {
    private List<StudentListBean> student_list;

    public List<StudentListBean> getStudent_list() {
        return student_list;
    }

    public static class StudentListBean {
        /**
         * Both fields are strings filled from the answer and are never set in code.
         */
        private String name;
        private String small_img;

        public String getName() {
            return name;
        }

        public String getSmall_img() {
            return small_img;
        }
    }
}
