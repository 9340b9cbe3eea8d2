/*
 * Declares an empty contract with no presenter, model or view members.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

public interface ClassMemberContract {
}
