package ly.rrnjnx.com.module_task.mvp.contranct;

import com.wb.baselib.base.MvpView;

/** A paged list screen: isLoadData(true) when the last page has come. */
public interface PageView extends MvpView {
    void isLoadData(boolean isLoadData);
}
