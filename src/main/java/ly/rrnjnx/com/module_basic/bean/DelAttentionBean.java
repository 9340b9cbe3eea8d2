/*
 * A Serializable class with no fields, so an instance carries no data.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.io.Serializable;

public class DelAttentionBean implements Serializable {

}
