package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.List;

import io.reactivex.Observable;

/** The room's chat: the messages since this member entered, and this member's own to send. */
public interface ChatVM {
    /** The messages received so far, oldest first. */
    List<IMessageModel> getMessageList();

    /** Each message as it comes, this member's own included. */
    Observable<IMessageModel> getObservableOfReceiveMessage();

    /** Why the room refused this member's message (a member banned from chat). */
    Observable<String> getObservableOfSendMessageDeny();

    void sendMessage(String content);
}
