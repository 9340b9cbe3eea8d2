/*
 * Course list payload: a total count plus course_list, a list of CourseBean records. Each record
 * is a set of plain fields with getters, setters and a toString that prints them all.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.util.List;

public class MyCourseData {
    /**
     * total_count is package-private with no getter or setter, so code outside this package cannot
     * read it.
     */
    int total_count;

    /**
     * getList and setList read and write course_list; a field-based mapper keys on the field name
     * course_list, not on these accessor names.
     */
    public List<CourseBean> getList() {
        return course_list;
    }

    public void setList(List<CourseBean> course_list) {
        this.course_list = course_list;
    }

    List<CourseBean> course_list;

    /**
     * CourseBean is a non-static inner class, so outside code must create it through an enclosing
     * instance, as in data.new CourseBean().
     */
    public class CourseBean {

        private String id;

        private String teacher_id;

        private String teacher_name;

        private String name;

        /**
         * price is a boxed Double that stays null when unset, and unboxing that null into a double
         * throws NullPointerException.
         */
        private Double price;

        /**
         * is_free, learning_num and view_num are kept as strings, so any comparison or arithmetic
         * needs parsing first.
         */
        private String is_free;

        private String image_url;

        private String type;

        private String learning_num;

        private String view_num;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public Double getPrice() {
            return price;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setLearning_num(String learning_num) {
            this.learning_num = learning_num;
        }

        public String getLearning_num() {
            return learning_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getView_num() {
            return view_num;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while price is printed bare, so an unset
            // string shows as 'null' and an unset price as null.
            return "CourseBean{" +
                    "id='" + id + '\'' +
                    ", teacher_id='" + teacher_id + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    ", is_free='" + is_free + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", type='" + type + '\'' +
                    ", learning_num='" + learning_num + '\'' +
                    ", view_num='" + view_num + '\'' +
                    '}';
        }
    }
}
