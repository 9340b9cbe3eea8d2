/*
 * Declares an empty model class with no fields or methods, implementing no contract.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

public class ClassMemberModel  {
}
