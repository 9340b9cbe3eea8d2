/*
 * Shows the room's chat in a BaseTitledWindow. The constructor sets the title bar, adds the
 * messages the chat already holds, and then subscribes to new messages and to refused sends; both
 * are observed on the main thread and added to compositeDisposable. The two onCreate overrides
 * build the scrolling list of message lines and the footer, whose send button posts the trimmed
 * input. show needs both messages and scroll, so the content hook must have run before the
 * constructor adds the first message.
 */
package com.baijiayun.groupclassui.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The room's chat: each message with its sender, and a field to send one. A message the room
 * refuses (the member is banned from chat) shows the room's reason.
 */
public class ChatWindow extends BaseTitledWindow {
    private ScrollView scroll;
    private LinearLayout messages;
    private EditText input;

    public ChatWindow(Context context) {
        super(context);
        plainTitleBar("聊天", EventKey.DisplayChat);
        // The history is added before subscribing, so the window opens with the messages sent
        // before it existed.
        for (IMessageModel message : iRouter.getLiveRoom().getChatVM().getMessageList()) show(message);
        compositeDisposable.add(iRouter.getLiveRoom().getChatVM().getObservableOfReceiveMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show));
        compositeDisposable.add(iRouter.getLiveRoom().getChatVM().getObservableOfSendMessageDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showToastMessage));
    }

    @Override
    protected void onCreateContentView(Context context) {
        // The list's parent is kept as a ScrollView so that show can scroll to the newest line;
        // the cast relies on scrollingList placing the list directly inside one.
        messages = scrollingList(context);
        scroll = (ScrollView) messages.getParent();
    }

    @Override
    protected void onCreateFooterView(Context context) {
        // input must be set here, because send reads it.
        View bar = LayoutInflater.from(context).inflate(R.layout.bjy_group_window_chat_footer, rlFooterContainer);
        input = bar.findViewById(R.id.window_chat_input);
        bar.findViewById(R.id.window_chat_send).setOnClickListener(v -> send());
    }

    private void send() {
        String content = input.getText().toString().trim();
        // Blank or whitespace-only input is not sent, and the field keeps what was typed.
        if (content.isEmpty()) return;
        iRouter.getLiveRoom().getChatVM().sendMessage(content);
        input.setText("");
    }

    private void show(IMessageModel message) {
        TextView line = new TextView(messages.getContext());
        line.setText(message.getFrom().getName() + "：" + message.getContent());
        line.setTextColor(Color.DKGRAY);
        line.setGravity(Gravity.START);
        int pad = DisplayUtils.dip2px(line.getContext(), 6);
        // pad / 2 is integer division, so an odd pad rounds down; 13 px of side padding gives 6 px
        // above and below.
        line.setPadding(pad, pad / 2, pad, pad / 2);
        messages.addView(line);
        // Posting waits until the new line is laid out, so fullScroll reaches it rather than the
        // previous bottom.
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
