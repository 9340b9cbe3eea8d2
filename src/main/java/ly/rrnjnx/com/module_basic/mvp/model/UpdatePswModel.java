/*
 * Declares the UpdatePswContract model implementation with an empty class body.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import ly.rrnjnx.com.module_basic.mvp.contract.UpdatePswContract;

public class UpdatePswModel implements UpdatePswContract.UpdatePswModel {
}
