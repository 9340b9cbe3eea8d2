/*
 * Defines a task's discussion screen. The presenter fetches comment pages by page number and posts
 * new comments through the model's observables. The view gets each page through SuccessData and
 * hears about the last page through PageView's isLoadData.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CommentListBean;
import ly.rrnjnx.com.module_task.bean.CommentListData;

import rx.Observable;

public interface CommentListContranct {
    abstract class CommentListPresenter extends BasePreaenter<CommentListView, CommentListModel> {
        /**
         * page picks which page of the discussion to load.
         */
        public abstract void getCommentList(String taskId, int page);

        public abstract void addComment(String taskId, String content);
    }

    interface CommentListModel extends BaseModel {
        Observable<Result<CommentListBean>> getCommentList(String taskId, int page);

        Observable<Result<Object>> addComment(String taskId, String content);
    }

    interface CommentListView extends PageView {
        void SuccessData(List<CommentListData> list);

        /**
         * Called after addComment succeeds. It carries no data, so the view has to load the list
         * again to show the new post.
         */
        void SuccessComment();
    }
}
