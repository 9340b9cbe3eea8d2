/*
 * Lets the user write a text comment and pick a one-to-five star rating for a course, then posts
 * both to the course API. onCreate reads the course id from the launching intent and routes clicks
 * on the back button, the submit button and the five star images to the single onClick handler.
 * The star branches repaint the star images and store the rating in star; sendComment later reads
 * it together with the text held in content. A successful post clears the input and closes the
 * screen, while a failed one only shows the error message and leaves the screen open for another
 * try.
 */
package com.example.module_course.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.CommentClassBean;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.base.BaseActivity;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;

import ly.rrnjnx.com.module_course.R;

public class CommentActivity extends BaseActivity {
    private ImageView commnetBack;
    private Button commitBtn;
    private EditText editText;
    /**
     * Read from the "course_id" intent extra; if the extra is absent this stays null and is still
     * put into the request map.
     */
    private String course_id;
    /**
     * Filled from the edit text only when submit is tapped, so it holds the text of the latest
     * submit attempt.
     */
    private String content;
    /**
     * Only the star branches of onClick change this, to a value from 1 to 5, and sendComment sends
     * it as star_num.
     */
    private int star=5;//评论星级，默认是5星
    private ImageView star_one;
    private ImageView star_two;
    private ImageView star_three;
    private ImageView star_four;
    private ImageView star_five;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        course_id = getIntent().getStringExtra("course_id");
        commnetBack = getViewById(R.id.comment_back);
        editText = getViewById(R.id.comment_content);
        commitBtn = getViewById(R.id.commit_btn);
        star_one = getViewById(R.id.star_one);
        star_two = getViewById(R.id.star_two);
        star_three = getViewById(R.id.star_three);
        star_four = getViewById(R.id.star_four);
        star_five = getViewById(R.id.star_five);
        // Registering the activity itself as listener sends every click to onClick, which tells
        // the views apart by id; initView, processLogic and setListener stay empty because all
        // setup is done here.
        commnetBack.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        star_one.setOnClickListener(this);
        star_two.setOnClickListener(this);
        star_three.setOnClickListener(this);
        star_four.setOnClickListener(this);
        star_five.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.comment_back) {
            this.finish();
        } else if (id == R.id.commit_btn) {//提交评论
            content = editText.getText().toString();
            // Only a completely empty string is blocked; the text is not trimmed, so text made
            // only of spaces is sent.
            if (content.equals("") || content == null) {
                showToast("评论内容不能为空");
            } else {
                sendComment();
            }

        } else if (id == R.id.star_one) {
            // The one-star branch greys stars two to five and leaves the first star's image as it
            // was.
            star_two.setImageResource(R.drawable.star_no);
            star_three.setImageResource(R.drawable.star_no);
            star_four.setImageResource(R.drawable.star_no);
            star_five.setImageResource(R.drawable.star_no);
            star = 1;
        } else if (id == R.id.star_two) {
            star_one.setImageResource(R.drawable.star);
            star_two.setImageResource(R.drawable.star);
            star_three.setImageResource(R.drawable.star_no);
            star_four.setImageResource(R.drawable.star_no);
            star_five.setImageResource(R.drawable.star_no);
            star = 2;
        } else if (id == R.id.star_three) {
            star_one.setImageResource(R.drawable.star);
            star_two.setImageResource(R.drawable.star);
            star_three.setImageResource(R.drawable.star);
            star_four.setImageResource(R.drawable.star_no);
            star_five.setImageResource(R.drawable.star_no);
            star = 3;
        } else if (id == R.id.star_four) {
            star_one.setImageResource(R.drawable.star);
            star_two.setImageResource(R.drawable.star);
            star_three.setImageResource(R.drawable.star);
            star_four.setImageResource(R.drawable.star);
            star_five.setImageResource(R.drawable.star_no);
            star = 4;
        } else if (id == R.id.star_five) {
            star_one.setImageResource(R.drawable.star);
            star_two.setImageResource(R.drawable.star);
            star_three.setImageResource(R.drawable.star);
            star_four.setImageResource(R.drawable.star);
            star_five.setImageResource(R.drawable.star);
            star = 5;
        }

    }

    /**
     * Builds a map of course_id, content and star_num, with the rating turned into text (3 becomes
     * "3"), passes it through ObjectUtils.sortMapByKey and sends it with comment_class, composed
     * with RxSchedulers.switchThread before subscribing.
     */
    private void sendComment() {
        HashMap<String,String> mapJson = new HashMap<>();
        mapJson.put("course_id",course_id);
        mapJson.put("content",content);
        mapJson.put("star_num", String.valueOf(star));
        CourseApiEngine.getInstance().getApiService()
                .comment_class(ObjectUtils.sortMapByKey(mapJson))
                .compose(RxSchedulers.switchThread())
                .subscribe(new BaseObserver<Result<CommentClassBean>>(Utils.getContext()) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Only the message is shown; the text and rating stay in place so the user
                        // can submit again.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Result<CommentClassBean> response) {
                        // The returned CommentClassBean is not read; success only shows a toast,
                        // clears the input and closes the screen.
                        showToast("评论成功");
                        editText.setText(null);
                        CommentActivity.this.finish();
                    }
                });
    }
}
