/*
 * Keeps the chat history and sends this member's messages to the room. From construction on, each
 * message_receive the room delivers is appended to a local list that getMessageList hands out as a
 * copy. The receive and deny streams come straight from the room server, and sendMessage stamps
 * the current user as sender before sending.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.viewmodels.ChatVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The chat, as the room relays each member's messages to all. */
public class LPChatViewModel extends LPBaseViewModel implements ChatVM {
    private final List<IMessageModel> messages = new ArrayList<>();

    public LPChatViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        follow("message_receive", (IMessageModel m) -> messages.add(m));
    }

    @Override
    public List<IMessageModel> getMessageList() {
        // A copy, so callers can't change the history and later appends don't touch a list a
        // caller already holds.
        return new ArrayList<>(messages);
    }

    @Override
    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return on("message_receive");
    }

    @Override
    public Observable<String> getObservableOfSendMessageDeny() {
        return on("message_send_deny");
    }

    @Override
    public void sendMessage(String content) {
        LPMessageModel message = new LPMessageModel();
        message.from = getLPSDKContext().getCurrentUser();
        message.content = content;
        server().send("message_send", message);
    }
}
