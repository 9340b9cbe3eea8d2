/*
 * Callback for selecting questions by task id and for removing a paper, given its id and its
 * position.
 */
package ly.rrnjnx.com.module_task.call;

public interface SelectqtCall {
void selectQt(String taskid);
void delectpaper(String paperid,int poistion);
}
