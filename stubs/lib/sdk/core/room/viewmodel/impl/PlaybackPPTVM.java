package sdk.core.room.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in (playback SDK, not served): gives a PPT view the doc list and each page change.
 */
public class PlaybackPPTVM implements PPTVM {
    private final LPPPTFragmentInterface view;
    private final DocListVM docListVM;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public PlaybackPPTVM(LPPPTFragmentInterface view, LPSDKContext context, DocListVM docListVM) {
        this.view = view;
        this.docListVM = docListVM;
    }

    @Override
    public void start() {
        subscriptions.add(docListVM.getObservableOfDocList().subscribe(docs -> {
            view.initDocList(docs);
            view.setMaxPage(docs.size() - 1);
        }));
        subscriptions.add(docListVM.getObservableOfDocPageIndex().subscribe(index -> {
            LPAnimChangeModel change = new LPAnimChangeModel();
            change.page = index;
            view.updatePage(change, true);
        }));
    }

    @Override
    public void destroy() {
        subscriptions.dispose();
    }
}
