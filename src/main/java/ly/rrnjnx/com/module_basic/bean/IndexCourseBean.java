/*
 * Home course payload mapped by Gson: excellent_lists feeds excellentList and module_lists feeds
 * moduleBeanList. Each module carries mod_id, mod_name and course_lists, and each course list
 * groups CourseListData under foreshow, taocan and weike.
 */
package ly.rrnjnx.com.module_basic.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexCourseBean {

    @SerializedName("excellent_lists")
   public ModuleClassList excellentList;

   @SerializedName("module_lists")
    public List<ModuleBean> moduleBeanList;

   public class ModuleBean{
      @SerializedName("course_lists")
       public ModuleClassList course_list;

       public int mod_id;
       public String mod_name;
   }

   public class ModuleClassList{
     public List<CourseListData> foreshow;
     public List<CourseListData> taocan;
     public List<CourseListData> weike;
   }
}
