package com.baijiayun.live.ui.base

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.baijiayun.live.ui.R
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.OnPhoneRollCallListener
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPBJTimerModel
import com.baijiayun.livecore.ppt.PPTView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * What the parts of the live-room screen share: the room entered, and the room's events as
 * LiveData the screen observes. The room feeds them from [subscribe] until [release].
 */
class RouterViewModel {
    lateinit var liveRoom: LiveRoom
    val pptViewData = MutableLiveData<PPTView>()
    val actionShowError = MutableLiveData<LPError>()
    /** The timer: shown (true) or closed, with the teacher's timer. */
    val timer = MutableLiveData<Pair<Boolean, LPBJTimerModel>>()
    val answerStart = MutableLiveData<LPAnswerModel>()
    val answerEnd = MutableLiveData<Unit>()
    /** A roll call: its seconds, and the way to answer it. */
    val showRollCall = MutableLiveData<Pair<Int, OnPhoneRollCallListener.RollCall>>()
    val dismissRollCall = MutableLiveData<Unit>()
    /** The teacher asks whether the students attend. */
    val reportAttention = MutableLiveData<Unit>()
    val showToast = MutableLiveData<String>()
    val showSetting = MutableLiveData<Unit>()
    val showTechSupport = MutableLiveData<Boolean>()
    /** The room the class moved to. */
    val classSwitch = MutableLiveData<Long>()
    val classStarted = MutableLiveData<Boolean>()
    /** The teacher now in the room (null while none is). */
    val teacherName = MutableLiveData<String?>()
    var isAnimPPTEnable = true
    private val disposables = CompositeDisposable()

    fun subscribe(room: LiveRoom, context: Context) {
        liveRoom = room
        val toolBox = room.toolBoxVM
        disposables.add(room.observableOfError.subscribe { actionShowError.value = it })
        disposables.add(toolBox.observableOfBJTimerStart.subscribe { timer.value = Pair(true, it) })
        disposables.add(toolBox.observableOfBJTimerPause.subscribe { timer.value = Pair(true, it) })
        disposables.add(toolBox.observableOfBJTimerEnd.subscribe {
            timer.value = Pair(false, timer.value?.second ?: LPBJTimerModel(0, 0, false))
        })
        disposables.add(toolBox.observableOfAnswerStart.subscribe { answerStart.value = it })
        disposables.add(toolBox.observableOfAnswerEnd.subscribe { answerEnd.value = Unit })
        disposables.add(toolBox.observableOfAttentionDetection.subscribe { reportAttention.value = Unit })
        toolBox.setOnRollCallListener(object : OnPhoneRollCallListener {
            override fun onRollCall(time: Int, rollCallListener: OnPhoneRollCallListener.RollCall) {
                showRollCall.value = Pair(time, rollCallListener)
            }

            override fun onRollCallTimeOut() {
                dismissRollCall.value = Unit
            }
        })
        classStarted.value = room.isClassStarted
        disposables.add(room.observableOfClassStart.subscribe {
            classStarted.value = true
            showToast.value = context.getString(R.string.live_class_start_toast)
        })
        disposables.add(room.observableOfClassEnd.subscribe {
            classStarted.value = false
            showToast.value = context.getString(R.string.live_class_end_toast)
        })
        teacherName.value = room.teacherUser?.name
        disposables.add(Observable.merge(room.observableOfUserIn.map { Unit }, room.observableOfUserOut.map { Unit })
                .subscribe { teacherName.value = room.teacherUser?.name })
        disposables.add(room.observableOfClassSwitch.subscribe { classSwitch.value = it })
        showTechSupport.value = room.partnerConfig.showTechSupport
    }

    /** Takes the screen's observers off every LiveData (a new router replaces this one). */
    fun removeObservers(owner: LifecycleOwner) {
        listOf(pptViewData, actionShowError, timer, answerStart, answerEnd, showRollCall, dismissRollCall, reportAttention,
                showToast, showSetting, showTechSupport, classSwitch, classStarted, teacherName).forEach { it.removeObservers(owner) }
    }

    /** Stops feeding the LiveData; the room is left by its owner. */
    fun release() {
        disposables.clear()
        if (::liveRoom.isInitialized) liveRoom.toolBoxVM.setOnRollCallListener(null)
    }
}
