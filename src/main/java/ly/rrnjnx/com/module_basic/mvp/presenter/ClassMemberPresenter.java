/*
 * Declares a presenter class with no fields, methods or base type.
 */
package ly.rrnjnx.com.module_basic.mvp.presenter;

public class ClassMemberPresenter {
}
