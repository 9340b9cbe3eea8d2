/*
 * Holds one collected course as the server sends it: its id, name and image address, all kept as
 * strings and only read through getters.
 */
package ly.rrnjnx.com.module_basic.bean;

/** A collected course. */
public class SaveCourseData {
    private String id;
    private String name;
    private String image_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
