/*
 * Parses the user's class list. MyselfClassesAdapter shows each class's name, head teacher and
 * student count, and passes its id on.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

/** The classes the user is in (Class/myClass). */
public class MyselfClassesData {
    private List<ClassBean> class_list;

    public List<ClassBean> getClass_list() {
        return class_list;
    }

    public static class ClassBean {
        private String id;
        private String name;
        private String teacher_name;
        /**
         * Kept as a string and shown as is, so "30" becomes 学生：30人.
         */
        private String student_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getStudent_num() {
            return student_num;
        }
    }
}
