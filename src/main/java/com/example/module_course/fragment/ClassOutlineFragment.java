/*
 * Shows a course's chapter outline in an expandable list and opens the right player when a chapter
 * or the announcement bar is tapped. onCreateViewLazy binds the views, reads course_id from the
 * arguments and sf from the login info, then calls getData. getData loads the outline, sets the
 * host activity's study and collect controls, picks an announced chapter with getFirstBean, and
 * reports a chapter to the host through FragmentInteraction.process. Taps go through getLiveData,
 * which fetches playback data and dispatches on sub_type to PlayVideoUtils. The host must
 * implement FragmentInteraction; listener is set in onAttach, cleared in onDetach, and the network
 * callbacks return early while it is null.
 */
package com.example.module_course.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.example.module_course.Adapter.OutlineParentAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.LiveBean;
import com.example.module_course.bean.OutlineBean;
import com.example.module_course.utils.PlayVideoUtils;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.fragment.LazyFragment;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_course.R;

public class ClassOutlineFragment extends LazyFragment {
    /**
     * Time in milliseconds of the last accepted child click; starting at 0 lets the first click
     * through.
     */
    private long timeStamp = 0;
    private String course_id;
    private ExpandableListView parentListView;
    /**
     * Announced chapter chosen by getFirstBean; it stays null when no child has sub_type "zhibo"
     * or "yugao", which hides the announcement bar and makes taps on it do nothing.
     */
    private OutlineBean.ChapterListBean.ChildBean childBean;
    private int had_collect;
    /**
     * Both flags come from the outline response; had_buy == 1 lets a user with sf "1" open the
     * announced chapter without buying.
     */
    private int had_buy;
    private TextView announcementTv;
    private LinearLayout announcementLayout;
    /**
     * Read once from the login info when the view is created; "1" takes the branches that check
     * purchase, and any other value skips that check.
     */
    private String sf;
    /**
     * Set only when getData succeeds; child clicks index into it by group and child position, so
     * it must match the adapter's data.
     */
    private List<OutlineBean.ChapterListBean> chapter_list;
    private ImageView backTop;
    /**
     * Host activity, set in onAttach and nulled in onDetach; every asynchronous callback that uses
     * it checks for null first.
     */
    private FragmentInteraction listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time means every later listener call can assume the host implements
        // the interface.
        if (activity instanceof FragmentInteraction) {
            listener = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    /**
     * course_id travels in the arguments Bundle so it survives fragment re-creation;
     * onCreateViewLazy reads it back under the same key.
     */
    public static ClassOutlineFragment newInstance(String course_id) {
        ClassOutlineFragment fragment = new ClassOutlineFragment();
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.class_outline_fragment);
        announcementTv = getViewById(R.id.announcement_tv);
        announcementLayout = getViewById(R.id.announcement_layout);
        parentListView = getViewById(R.id.class_outline_list);
        backTop = getViewById(R.id.outline_top);
        backTop.setOnClickListener(this);
        announcementLayout.setOnClickListener(this);
        // Passing null removes the default expand arrow from the group rows.
        parentListView.setGroupIndicator(null);
        course_id = getArguments().getString("course_id");
        sf = UserInfoUtils.getInstance().getUserLoginInfo().getSf();
        // The request is asynchronous, so chapter_list stays null until the response arrives even
        // though the click listener is installed right after.
        getData();
        parentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // ignore repeated clicks within one second
                if ((System.currentTimeMillis() - timeStamp) < 1000) {
                    return true;
                }
                // Only accepted clicks update the stamp. Example: a click at 5000 ms is accepted;
                // one at 5600 ms is 600 ms later and is consumed without action; one at 6100 ms is
                // 1100 ms after 5000 and is accepted.
                timeStamp = System.currentTimeMillis();
                String chapter_id = chapter_list.get(groupPosition).getChild().get(childPosition).getId();
                String sub_type = chapter_list.get(groupPosition).getChild().get(childPosition).getSub_type();
                getLiveData(chapter_id, sub_type);
                return true;
            }
        });
    }

    /**
     * Posts the chapter id to play_video and picks a player by sub_type: "zhibo" or "yugao" open a
     * live room from roomInfoBean, "weike" opens on-demand playback with token and video_id, and
     * every other value opens playback by room_id. A failed request shows the error message.
     */
    private void getLiveData(final String chapter_id, final String sub_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("chapter_id", chapter_id);
        // The parameter map is sorted by key before sending, the same way as the other requests in
        // this file.
        CourseApiEngine.getInstance().getApiService().play_video(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<LiveBean>>switchThread())
                .subscribe(new BaseObserver<Result<LiveBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<LiveBean> liveBeanResult) {
                        // Each branch needs listener.getCourseInfo, so a result arriving after
                        // detach is dropped.
                        if (listener == null) {
                            return;
                        }
                        String token = liveBeanResult.getData().getChapter_info().getToken();
                        String video_id = liveBeanResult.getData().getChapter_info().getVideo_id();
                        if (sub_type.equals("zhibo") || sub_type.equals("yugao")) {//直播
                            Bundle bundle = new Bundle();
                            bundle.putString("course_id", course_id);
                            bundle.putString("chapter_id", chapter_id);
                            bundle.putSerializable("course_info", listener.getCourseInfo());
                            LiveBean.RoomInfoBean roomInfoBean = liveBeanResult.getData().roomInfoBean;
                            // The user role from the response is converted with LPUserType.from
                            // before the live room model is built.
                            LiveSDKWithUI.LiveRoomUserModel user = new LiveSDKWithUI.LiveRoomUserModel(roomInfoBean.userName, roomInfoBean.userAvatar, roomInfoBean.userNumber, LPConstants.LPUserType.from(roomInfoBean.userRole), roomInfoBean.groupId);
                            // roomId must be a decimal number here; Long.parseLong throws
                            // NumberFormatException otherwise, as it does for video_id in the
                            // "weike" branch.
                            PlayVideoUtils.getInstance().openLivePlay(Long.parseLong(roomInfoBean.roomId), roomInfoBean.sign, user, bundle);
                        } else if (sub_type.equals("weike")) {//点播
                            PlayVideoUtils.getInstance().OpenOnlinePlayVideo(token, Long.parseLong(video_id), course_id, chapter_id, listener.getCourseInfo());
                        } else {//回放
                            String room_id = liveBeanResult.getData().getChapter_info().getRoom_id();
                            PlayVideoUtils.getInstance().openBackPlayVideo(room_id, token, course_id, chapter_id, listener.getCourseInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        showMsg(e.getMessage());
                    }
                });

    }

    /**
     * Loads the outline, then updates the header state before building the list so that trim,
     * childBean and the buttons are set before the adapter shows the chapters.
     */
    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", course_id);
        CourseApiEngine.getInstance().getApiService().outline_list(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<OutlineBean>>switchThread())
                .subscribe(new BaseObserver<Result<OutlineBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<OutlineBean> result) {
                        // The buttons below live in the host activity's layout, not this
                        // fragment's, so the response is ignored once the fragment is detached.
                        if (getActivity() == null || listener == null) {
                            return;
                        }
                        had_collect = result.getData().getHad_collect();
                        had_buy = result.getData().getHad_buy();
                        Button button = getActivity().findViewById(R.id.class_info_sc);
                        final Button button2 = getActivity().findViewById(R.id.class_info_study);
                        ImageView imageView = getActivity().findViewById(R.id.class_info_collect);
                        // childBean is picked before the branches because both the announcement
                        // text and the chapter passed to process depend on it.
                        childBean = getFirstBean(result.getData().getChapter_list());
                        // Stays empty when childBean is null, so the announcement text ends up
                        // blank.
                        String trim = "";
                        if (childBean == null) {
                            announcementLayout.setVisibility(View.GONE);
                        }
                        // For sf "1" the study button's text depends on had_buy and is disabled
                        // once bought; bought users get announcement2 or announcement4, others
                        // announcement1 or announcement3. Other sf values always use announcement1
                        // or announcement3.
                        if (sf.equals("1")) {
                            if (had_buy == 1) {
                                button2.setEnabled(false);
                                button2.setText("已经购买");
                                if (childBean != null) {
                                    if (childBean.getSub_type().equals("zhibo")) {
                                        trim = getString(R.string.announcement2, childBean.getName());
                                    }
                                    if (childBean.getSub_type().equals("yugao")) {
                                        trim = getString(R.string.announcement4, childBean.getName());
                                    }
                                }
                            } else {
                                button2.setText("加入学习");
                                if (childBean != null) {
                                    if (childBean.getSub_type().equals("zhibo")) {
                                        trim = getString(R.string.announcement1, childBean.getName());
                                    }
                                    if (childBean.getSub_type().equals("yugao")) {
                                        trim = getString(R.string.announcement3, childBean.getName());
                                    }
                                }
                            }
                            // Tells the host which chapter to preselect: the announced one, or
                            // else the first child of the first chapter, when there is one.
                            if (childBean != null) {
                                listener.process(childBean.getId(), childBean.getSub_type());
                            } else if (!result.getData().getChapter_list().isEmpty() && !result.getData().getChapter_list().get(0).getChild().isEmpty()) {
                                listener.process(result.getData().getChapter_list().get(0).getChild().get(0).getId(), result.getData().getChapter_list().get(0).getChild().get(0).getSub_type());
                            }
                        } else {
                            if (childBean != null) {
                                if (childBean.getSub_type().equals("zhibo")) {
                                    trim = getString(R.string.announcement1, childBean.getName());
                                }
                                if (childBean.getSub_type().equals("yugao")) {
                                    trim = getString(R.string.announcement3, childBean.getName());
                                }
                            }
                            button2.setText("进入学习");
                            if (childBean != null) {
                                listener.process(childBean.getId(), childBean.getSub_type());
                            } else if (!result.getData().getChapter_list().isEmpty() && !result.getData().getChapter_list().get(0).getChild().isEmpty()) {
                                listener.process(result.getData().getChapter_list().get(0).getChild().get(0).getId(), result.getData().getChapter_list().get(0).getChild().get(0).getSub_type());
                            }
                        }
                        // had_collect 0 shows the add label with the class_collect icon; any other
                        // value shows the cancel label with the star icon.
                        if (had_collect == 0) {
                            button.setText("加入收藏");
                            imageView.setImageResource(R.drawable.class_collect);
                        } else {
                            button.setText("取消收藏");
                            imageView.setImageResource(R.drawable.star);
                        }
                        // Stored before the adapter is set, so clicks on the new rows read the
                        // same list the adapter displays.
                        chapter_list = result.getData().getChapter_list();
                        announcementTv.setText(trim);
                        OutlineParentAdapter adapter = new OutlineParentAdapter(chapter_list, getActivity());
                        parentListView.setAdapter(adapter);
                        // Read once, before any group is expanded, when the flat row count equals
                        // the group count; expanding then cannot change the loop bound, so each
                        // group is opened exactly once.
                        int count = parentListView.getCount();
                        for (int i = 0; i < count; i++) {
                            parentListView.expandGroup(i);
                        }
                    }

                    // A failed load leaves the list empty and chapter_list null.
                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onCompleted() {


                    }
                });
    }

    /**
     * The top button scrolls the list to the first row. For the announcement bar, sf "1" users
     * open the chapter only if they bought the course or the chapter's is_free is "1", otherwise
     * the host's buyCourse is called; other sf values open it directly.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.outline_top) {
            parentListView.smoothScrollToPosition(0);
        } else if (viewId == R.id.announcement_layout) {
            if (childBean == null) {
                return;
            }
            if (sf.equals("1")) {
                if (had_buy == 1 || childBean.getIs_free().equals("1")) {
                    getLiveData(childBean.getId(), childBean.getSub_type());
                } else {
                    if (listener != null)
                        listener.buyCourse();
                }
            } else {
                getLiveData(childBean.getId(), childBean.getSub_type());
            }
        }
    }

    // first "zhibo" chapter, otherwise the first "yugao" one
    private OutlineBean.ChapterListBean.ChildBean getFirstBean(List<OutlineBean.ChapterListBean> chapter_list) {
        // Holds the first "yugao" child seen while the scan keeps looking for a "zhibo" one.
        // Example: chapters [yugao A, weike B] and [zhibo C] return C; without C they return A; an
        // outline with neither returns null.
        OutlineBean.ChapterListBean.ChildBean yugao = null;
        for (OutlineBean.ChapterListBean listBean : chapter_list) {
            List<OutlineBean.ChapterListBean.ChildBean> list = listBean.getChild();
            for (OutlineBean.ChapterListBean.ChildBean childBean : list) {
                if (childBean.getSub_type().equals("zhibo")) {
                    return childBean;
                }
                if (childBean.getSub_type().equals("yugao") && yugao == null) {
                    yugao = childBean;
                }
            }
        }
        return yugao;
    }

    /**
     * Dropping the reference here is what lets pending network callbacks detect detachment through
     * the listener null checks.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * process receives the chapter to preselect after each successful load, buyCourse is called on
     * an unpaid announcement tap, and getCourseInfo is passed to every player.
     */
    public interface FragmentInteraction {
        void process(String chapter_id, String sub_type);

        void buyCourse();

        boolean isFreeCourse();

        ClassInfoBean.CourseInfoBean getCourseInfo();
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

}
