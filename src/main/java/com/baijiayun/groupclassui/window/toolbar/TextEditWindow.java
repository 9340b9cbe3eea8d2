/*
 * Builds a bottom-anchored text input panel for drawing text and relays its content through the
 * router's DrawTextSend subject. Attaching the panel focuses the field and raises the soft
 * keyboard, and detaching hides it. Each user edit publishes the text as it was before and after
 * that edit. The send button publishes the current text with an end flag, then clears the field
 * silently through setEditText and hides the keyboard.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;

import java.util.HashMap;

public class TextEditWindow extends ToolbarBaseWindow {

    /**
     * Input field looked up once in init and shared by the watcher, the send handler and
     * setEditText.
     */
    private EditText editText;
    /**
     * Content as it was just before the latest user edit. It is null until the first edit, and
     * setEditText leaves it unchanged because the watcher is detached while setEditText runs.
     */
    private String beforeText;
    private TextWatcher textWatcher;

    public TextEditWindow(Context context) {
        super(context);
        // Inflated without a parent, so the layout params set below are the only ones the view
        // carries.
        view = LayoutInflater.from(context).inflate(R.layout.bjy_group_window_text_edit, null);
        plus = QueryPlus.with(view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Anchors the panel to the bottom edge of a FrameLayout parent, full width and as tall as
        // its content.
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);

        init();
    }

    private void init() {
        editText = (EditText) plus.id(R.id.window_message_send_et).view();

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The field is made focusable and given focus before the keyboard is requested,
                // because showSoftInput acts on the focused view.
                plus.id(R.id.window_message_send_et).view().setFocusable(true);
                plus.id(R.id.window_message_send_et).view().setFocusableInTouchMode(true);
                plus.id(R.id.window_message_send_et).view().requestFocus();
                v.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm == null) {
                        return;
                    }
                    imm.showSoftInput(plus.id(R.id.window_message_send_et).view(), 0);
                }, 100);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The base class clears context on ON_DESTROY, so a detach after destruction
                // returns early.
                if (context == null) return;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(plus.id(R.id.window_message_send_et).view().getWindowToken(), 0);
                }
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the content before each change. For example, typing b into a gives
                // beforeText a here and afterText ab in the event below.
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new map is built for each edit, so a subscriber sees every change as its own
                // before/after pair.
                HashMap<String, String> map = new HashMap<>();
                map.put("beforeText", beforeText);
                map.put("afterText", editText.getEditableText().toString());
                iRouter.getSubjectByKey(EventKey.DrawTextSend).onNext(map);
            }
        };
        editText.addTextChangedListener(textWatcher);
        plus.id(R.id.window_message_send_btn).clicked(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("beforeText", beforeText);
            map.put("afterText", editText.getEditableText().toString());
            // Marks the final commit. beforeText still holds the text from before the last
            // keystroke, so after typing ab the event carries a and ab.
            map.put("end", "true");
            iRouter.getSubjectByKey(EventKey.DrawTextSend).onNext(map);
            // Clearing through setEditText means the emptied field sends no extra DrawTextSend
            // event after the end event.
            setEditText("");
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(plus.id(R.id.window_message_send_et).view().getWindowToken(), 0);
            }
        });
    }

    public void setEditText(String text) {
        // detach the watcher so setting text programmatically sends no DrawTextSend event
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        // Puts the cursor after the last character, for example index 3 for abc, so further typing
        // appends.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(textWatcher);
    }
}
