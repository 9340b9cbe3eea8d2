/*
 * Integer codes 0 to 5 name home-screen sections, and a separate COUNT value sits beside them.
 */
package ly.rrnjnx.com.module_basic.basicsConfig;

/**
 * <p>首页数据
 */

public interface HomeAdapterInfo {
     int BANNER = 0;
     int GRDLE_INFO = 1;
     int RECENTCOURSE = 2;
     int QUALITYCOURSE = 3;
     int LBBANNER = 4;
     int HOTCOURSE = 5;
     int COUNT = 5;
}
