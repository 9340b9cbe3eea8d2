/*
 * Defines the student's task list. The presenter asks the model for a page, and the view receives
 * each page's rows and the last-page signal from PageView.
 */
package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_task.bean.StuTaskBean;
import ly.rrnjnx.com.module_task.bean.TaskListBean;

import rx.Observable;

public interface StuTaskContranct {
    abstract class StuTaskPresenter extends BasePreaenter<StuTaskView, StuTaskModel> {
        /**
         * The page size is passed as a String, next to the int page number.
         */
        public abstract void getStuTaskList(int page, String pageCount);
    }

    interface StuTaskModel extends BaseModel {
        Observable<Result<StuTaskBean>> getStuTaskList(int page, String pageCount);
    }

    interface StuTaskView extends PageView {
        void SuccessData(List<TaskListBean> list);
    }
}
