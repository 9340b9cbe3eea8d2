/*
 * Loads a task's comments one page at a time through PageObserver, and posts a new comment behind
 * a loading dialog. The model is created here and is not passed in.
 */
package ly.rrnjnx.com.module_task.mvp.presenter;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CommentListBean;
import ly.rrnjnx.com.module_task.bean.CommentListData;
import ly.rrnjnx.com.module_task.mvp.contranct.CommentListContranct;
import ly.rrnjnx.com.module_task.mvp.model.CommentListModel;

/** A task's discussion, page by page, and a new post. */
public class CommentListPresenter extends CommentListContranct.CommentListPresenter {

    public CommentListPresenter(CommentListContranct.CommentListView mView) {
        this.mView = mView;
        mModel = new CommentListModel();
    }

    @Override
    public void getCommentList(String taskId, int page) {
        // If the network is down, page 1 shows the no-network state, while later pages get a
        // message and isLoadData(false). In either case no request is made.
        if (!PageObserver.online(mView, page)) return;
        addSubscribe(mModel.getCommentList(taskId, page).subscribe(new PageObserver<CommentListBean, CommentListData>(mView, page) {
            @Override
            List<CommentListData> rows(CommentListBean data) {
                // A null or empty comment list on page 1 shows NoData, and on a later page it
                // shows the last-data message.
                return data.getComment_list();
            }

            @Override
            void show(List<CommentListData> rows) {
                mView.SuccessData(rows);
            }
        }));
    }

    @Override
    public void addComment(String taskId, String content) {
        // ActionObserver shows its loading dialog as it is built, before subscribing, and closes
        // it on success or failure.
        addSubscribe(mModel.addComment(taskId, content).subscribe(new ActionObserver(mView, "发表中...") {
            @Override
            void done() {
                mView.SuccessComment();
            }
        }));
    }
}
