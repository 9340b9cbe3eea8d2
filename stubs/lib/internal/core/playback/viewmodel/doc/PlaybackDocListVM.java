package internal.core.playback.viewmodel.doc;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in (playback SDK, not served): the replay's documents as the replayed messages give them
 * ("doc_all": the documents and their page pictures; "page_change": the page shown), one item
 * per page.
 */
public class PlaybackDocListVM implements DocListVM {
    public static class DocItem {
        public String docId;
        public String name;
        /** The page within its document, from 0. */
        public int page;
        public String url;
        public String animPptUrl;
    }

    static class Doc {
        String id;
        String name;
        List<String> pages;
        @SerializedName("anim_ppt_url")
        String animPptUrl;
    }

    static class DocAll {
        List<Doc> docs;
    }

    static class PageChange {
        @SerializedName("doc_id")
        String docId;
        int page;
    }

    private final BehaviorSubject<List<DocItem>> docList = BehaviorSubject.create();
    private final BehaviorSubject<Integer> pageIndex = BehaviorSubject.create();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public PlaybackDocListVM(LPSDKContext context) {
        subscriptions.add(context.getRoomServer().observe(DocAll.class, "doc_all").subscribe(this::onDocAll));
        subscriptions.add(context.getRoomServer().observe(PageChange.class, "page_change").subscribe(this::onPageChange));
    }

    private void onDocAll(DocAll all) {
        List<DocItem> items = new ArrayList<>();
        for (Doc doc : all.docs) {
            for (int i = 0; i < doc.pages.size(); i++) {
                DocItem item = new DocItem();
                item.docId = doc.id;
                item.name = doc.name;
                item.page = i;
                item.url = doc.pages.get(i);
                item.animPptUrl = doc.animPptUrl;
                items.add(item);
            }
        }
        docList.onNext(items);
    }

    private void onPageChange(PageChange change) {
        List<DocItem> items = docList.getValue();
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).docId.equals(change.docId) && items.get(i).page == change.page) {
                pageIndex.onNext(i);
                return;
            }
        }
    }

    @Override
    public Observable<List<DocItem>> getObservableOfDocList() {
        return docList;
    }

    @Override
    public Observable<Integer> getObservableOfDocPageIndex() {
        return pageIndex;
    }

    @Override
    public void destroy() {
        subscriptions.dispose();
    }
}
