/*
 * Callback reporting a question id, its type and whether it was checked or unchecked.
 */
package ly.rrnjnx.com.module_task.call;

public interface ChoseQtCall {
    void getQuestion(String qtId, int type, boolean isChecked);
}
