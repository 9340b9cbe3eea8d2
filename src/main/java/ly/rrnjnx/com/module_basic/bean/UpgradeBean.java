package ly.rrnjnx.com.module_basic.bean;

/** The update JSON on the static host: per platform, the newest version and where to get it. */
public class UpgradeBean {
    public Packages packages;

    public static class Packages {
        public Platform android;
    }

    /** forceUpdate 1 means the update can't be declined. */
    public static class Platform {
        public int versionCode;
        public int forceUpdate;
        public String tips;
        public String downloadUrl;
    }
}
