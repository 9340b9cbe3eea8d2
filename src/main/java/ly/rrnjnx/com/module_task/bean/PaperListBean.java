package ly.rrnjnx.com.module_task.bean;

import java.util.List;

/** Papers of a task (Task/taskPaperList) or to choose for it (Task/chosePaperList). */
public class PaperListBean {
    private List<PaperListData> paper_list;

    public List<PaperListData> getPaper_list() {
        return paper_list;
    }
}
