/*
 * Defines the student's view of one task. The presenter loads pages of the task's courses and
 * papers in one mixed list, which the view receives through SuccessData.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.CoursePaperBean;
import ly.rrnjnx.com.module_task.bean.CoursePaperListBean;

import rx.Observable;

public interface StuTaskListContranct {
    abstract class StuTaskListPresenter extends BasePreaenter<StuTaskListView, StuTaskListModel> {
        /**
         * taskId picks the task and page picks the page of its items.
         */
        public abstract void getStuTaskInfoList(String taskId, int page);
    }

    interface StuTaskListModel extends BaseModel {
        Observable<Result<CoursePaperBean>> getStuTaskInfoList(String taskId, int page);
    }

    interface StuTaskListView extends PageView {
        void SuccessData(List<CoursePaperListBean> list);
    }
}
