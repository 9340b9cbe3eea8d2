package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** A page of a task's discussion, newest first (Task/commentList). */
public class CommentListBean {
    private List<CommentListData> comment_list;

    public List<CommentListData> getComment_list() {
        return comment_list;
    }
}
