/*
 * Builds the filter in code: a name field, five Section grids and reset and confirm buttons inside
 * a scroll view, shown as a focusable popup four fifths of the screen wide. Each Section keeps its
 * own ids and picked index. The 学段 list is fetched once; picking a 学段 resets 学科 and reloads 学科, 年级
 * and 知识点, and picking a 学科 reloads 知识点. Every fetch goes through load, which fills a section only
 * when data is present and ignores failures. Confirm reads each section's id, so an unpicked
 * section passes the empty string.
 */
package com.example.module_course.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.module_course.Adapter.ChooseGridAdapter;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.ChooseItemBean;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The course filter, sliding in from the right: a course name, then 学段, 学科 and 年级 (学科 and 年级
 * follow the chosen 学段), 知识点 (following the chosen 学科) and 类型 (免费/付费). Each choice starts at
 * 全部 (an empty id). 确定 hands the choices to the listener and closes; 重置 clears them.
 */
public class MyChoosePopupWindow {
    private final Activity activity;
    private final PopupWindow popup;
    private final EditText nameEt;
    private final Section xueduan;
    private final Section xueke;
    private final Section nianji;
    private final Section zhishidian;
    private final Section leixing;
    private OnItemClickListener listener;

    public MyChoosePopupWindow(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        // The density is rounded to a whole number: 2.75 becomes 3, so the 12 dp padding is 36 px.
        int dp = Math.round(activity.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        nameEt = new EditText(activity);
        nameEt.setHint("课程名称");
        column.addView(nameEt);
        xueduan = new Section(column, "学段");
        xueke = new Section(column, "学科");
        nianji = new Section(column, "年级");
        zhishidian = new Section(column, "知识点");
        leixing = new Section(column, "类型");
        // 类型 has a fixed list that needs no fetch: 全部 is "", 免费 is "1" and 付费 is "0".
        leixing.fill(Arrays.asList("免费", "付费"), Arrays.asList("1", "0"));
        // The cascade: 学段 reloads 学科, 年级 and 知识点, and 学科 reloads 知识点; 年级, 知识点 and 类型 trigger
        // nothing.
        xueduan.onPick = this::loadForXueduan;
        xueke.onPick = this::loadZhishidian;
        LinearLayout buttons = new LinearLayout(activity);
        Button reset = new Button(activity);
        reset.setText("重置");
        reset.setOnClickListener(v -> reset());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // The name is trimmed, and the ids follow the listener's parameter order.
                listener.onItemClick(nameEt.getText().toString().trim(), xueduan.id(), xueke.id(), nianji.id(),
                        zhishidian.id(), leixing.id());
            }
            // Closes even when no listener is set.
            popup.dismiss();
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(buttons);
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(column);
        popup.setContentView(scroll);
        // Example: a screen 1080 px wide gives a popup 864 px wide.
        popup.setWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the name field can take keyboard input.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        loadXueduan();
        // At this point 学段 is 全部, so 学科 and 年级 are fetched with an empty xueduan_id, and 知识点 with
        // an empty xueke_id.
        loadForXueduan();
    }

    /** Shows the filter over the parent's window (the callers slide it in at the right). */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    /** For a screen that has its own search box: the course name field is not shown. */
    public void hideSearchEditTextView() {
        nameEt.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void reset() {
        nameEt.setText("");
        // pick does not run onPick, so the dependent lists are reloaded once, below, instead of
        // once per section.
        for (Section s : new Section[]{xueduan, xueke, nianji, zhishidian, leixing}) s.pick(0);
        loadForXueduan();
    }

    /**
     * A null key gives an empty, unfiltered request; otherwise the single pair goes through
     * ObjectUtils.sortMapByKey.
     */
    private Map<String, String> params(String key, String value) {
        Map<String, String> map = new HashMap<>();
        if (key != null) map.put(key, value);
        return ObjectUtils.sortMapByKey(map);
    }

    private void loadXueduan() {
        load(CourseApiEngine.getInstance().getApiService().xueduan_list(params(null, null)), data -> xueduan.fill(data.getXueduan_list()));
    }

    /** 学科 and 年级 of the chosen 学段. */
    private void loadForXueduan() {
        // 学科 is set back to 全部 first, so the 知识点 request below uses an empty xueke_id.
        xueke.pick(0);
        loadZhishidian();
        // Both requests read the 学段 id now; their answers can arrive in either order.
        load(CourseApiEngine.getInstance().getApiService().xueke_list(params("xueduan_id", xueduan.id())), data -> xueke.fill(data.getXueke_list()));
        load(CourseApiEngine.getInstance().getApiService().nianji_list(params("xueduan_id", xueduan.id())), data -> nianji.fill(data.getNianji_list()));
    }

    /** 知识点 of the chosen 学科. */
    private void loadZhishidian() {
        load(CourseApiEngine.getInstance().getApiService().zsd_list(params("xueke_id", xueke.id())), data -> zhishidian.fill(data.getKnowledge_list()));
    }

    private <T> void load(Observable<Result<T>> request, final Filler<T> filler) {
        request.compose(RxSchedulers.<Result<T>>switchThread()).subscribe(new BaseObserver<Result<T>>(Utils.getContext()) {
            @Override
            public void onSuccess(Result<T> result) {
                // Null data or a failure leaves the section's current items and choice unchanged,
                // with no message.
                if (result.getData() != null) filler.fill(result.getData());
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    private interface Filler<T> {
        void fill(T data);
    }

    /** A titled grid of choices; item 0 is 全部. */
    private final class Section {
        private final GridView grid;
        /**
         * Runs parallel to the grid items: index 0 is "" for 全部, and index i is the id of item i.
         */
        private final List<String> ids = new ArrayList<>();
        /**
         * Index into ids; fill sets it back to 0.
         */
        private int picked;
        Runnable onPick;

        Section(LinearLayout parent, String title) {
            TextView label = new TextView(activity);
            label.setText(title);
            label.setTextColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER_VERTICAL);
            parent.addView(label);
            grid = new GridView(activity);
            grid.setNumColumns(3);
            parent.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts with only 全部, so id() returns "" before any data arrives.
            fill(new ArrayList<>(), new ArrayList<>());
        }

        void fill(List<ChooseItemBean> items) {
            List<String> names = new ArrayList<>();
            List<String> itemIds = new ArrayList<>();
            for (ChooseItemBean i : items) {
                names.add(i.getName());
                itemIds.add(i.getId());
            }
            fill(names, itemIds);
        }

        /**
         * Example: names [A, B] with ids [a, b] give a grid of 全部, A, B and ids ["", a, b]; a
         * refill drops the earlier choice.
         */
        void fill(List<String> names, List<String> itemIds) {
            List<String> all = new ArrayList<>();
            all.add("全部");
            all.addAll(names);
            ids.clear();
            ids.add("");
            ids.addAll(itemIds);
            ChooseGridAdapter adapter = new ChooseGridAdapter(all);
            adapter.setOnItemClickListener((view, position) -> {
                // The pick is stored before onPick runs, so the follow-up load reads the new id.
                pick(position);
                if (onPick != null) onPick.run();
            });
            grid.setAdapter(adapter);
            int dp = Math.round(activity.getResources().getDisplayMetrics().density);
            // The height is the row count times 44 dp: 3 items plus 全部 make 4, (4 + 2) / 3 gives 2
            // rows, which is 88 dp.
            grid.getLayoutParams().height = ((all.size() + 2) / 3) * 44 * dp;
            picked = 0;
        }

        void pick(int position) {
            picked = position;
            // Every Section gets an adapter in its constructor, so this cast always has one to
            // work on.
            ChooseGridAdapter adapter = (ChooseGridAdapter) grid.getAdapter();
            adapter.setSetPosition(position);
            adapter.notifyDataSetChanged();
        }

        String id() {
            // picked is never beyond the list that fill last built, since fill resets it to 0.
            return ids.get(picked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String course_name, String xueduan_id, String xueke_id, String nianji_id, String knowledge_point_id, String is_free);
    }
}
