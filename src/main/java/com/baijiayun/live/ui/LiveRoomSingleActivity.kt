/*
 * Takes the screen from its extras to a running room and back out. onCreate checks the extras and
 * calls enterRoom, which installs a new RouterViewModel, observes its LiveData, covers the screen
 * with the loading pad and starts the launch; on success the router is subscribed to the room and
 * showRoom builds the board. leaveRoom holds all teardown, so reEnterRoom and switchClass pair it
 * with enterRoom, and onDestroy runs it alone. The public show and dismiss methods are what the
 * observers, the error pad and the setting dialog call back into, and most of them read
 * routerViewModel, which is set only after enterRoom has run.
 */
package com.baijiayun.live.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.baijiayun.live.ui.base.RouterViewModel
import com.baijiayun.live.ui.error.ErrorPadFragment
import com.baijiayun.live.ui.loading.LoadingPadFragment
import com.baijiayun.live.ui.setting.SettingDialogFragment
import com.baijiayun.live.ui.setting.SettingPresenter
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener
import com.baijiayun.livecore.listener.OnPhoneRollCallListener
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPBJTimerModel
import com.baijiayun.livecore.ppt.PPTView
import io.reactivex.disposables.Disposable

/**
 * The live-room screen (also named [com.baijiayun.live.ui.activity.LiveRoomActivity]): it reads
 * the room id, sign and user from its extras, shows the loading pad, enters the room, then shows
 * the room (title, board, teacher, class state) and hands each of the room's events to its
 * handler: errors, the timer, the answer sheet, roll calls, attention reports, toasts, settings.
 */
open class LiveRoomSingleActivity : AppCompatActivity() {

    companion object {
        /** The loading pad names the technical support: the last room entered said so. */
        @JvmStatic
        var shouldShowTechSupport = false
    }

    /**
     * Assigned in enterRoom; it stays uninitialized when onCreate rejects the extras, a case
     * leaveRoom guards against.
     */
    lateinit var routerViewModel: RouterViewModel
    /** The router the screen's parts are given: the screen's RouterViewModel. */
    val routerListener: RouterViewModel
        get() = routerViewModel
    val loadingFragment: LoadingPadFragment by lazy(LoadingPadFragmentProvider)
    val errorFragment: ErrorPadFragment by lazy(ErrorPadFragmentProvider)
    /**
     * The full-screen container that addFragment puts the loading and error pads into.
     */
    val fullContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.live_full_container)!! }

    private var roomId = 0L
    private var sign: String? = null
    private var user: LiveSDKWithUI.LiveRoomUserModel? = null
    /**
     * Non-null from the launch call until leaveRoom; showExitDialog reads it to choose which exit
     * dialog to show.
     */
    private var liveRoom: LiveRoom? = null
    private var pptView: PPTView? = null
    /**
     * The doc-list subscription made in showRoom, disposed in leaveRoom so a destroyed board is
     * sent no more lists.
     */
    private var docList: Disposable? = null
    private var answerDialog: MaterialDialog? = null
    private var rollCallDialog: MaterialDialog? = null
    /**
     * A main-looper handler, so countdown ticks run on the UI thread and may touch the timer view.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * The pending countdown tick, kept so closeTimer can remove it and two countdowns never run at
     * once.
     */
    private var timerTick: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_live)
        roomId = intent.getLongExtra("roomId", 0)
        sign = intent.getStringExtra("sign")
        user = intent.getSerializableExtra("user") as? LiveSDKWithUI.LiveRoomUserModel
        findViewById<View>(R.id.live_exit)!!.setOnClickListener { showExitDialog() }
        findViewById<View>(R.id.live_setting)!!.setOnClickListener { routerViewModel.showSetting.value = Unit }
        findViewById<View>(R.id.live_timer_tool)!!.setOnClickListener {
            // Opens the timer panel with a default of 60 seconds through the router's timer
            // LiveData, the same path the room's own timer events take.
            routerViewModel.timer.value = Pair(true, LPBJTimerModel(0, 60, false))
        }
        findViewById<View>(R.id.live_timer_start)!!.setOnClickListener {
            // Blank or non-numeric input parses to null and becomes 0, so nothing is sent; "90"
            // starts a 90-second timer.
            val seconds = findViewById<EditText>(R.id.live_timer_seconds)!!.text.toString().toLongOrNull() ?: 0
            if (seconds > 0) routerViewModel.liveRoom.toolBoxVM.requestBJTimerStart(0, seconds, false)
        }
        findViewById<View>(R.id.live_timer_stop)!!.setOnClickListener { routerViewModel.liveRoom.toolBoxVM.requestBJTimerEnd() }
        // This check stops on a non-positive room id, a null or empty sign, or a user extra that
        // is absent or not a LiveRoomUserModel (the safe cast yields null). The dialog finishes
        // the screen when dismissed, and no room is entered.
        if (roomId <= 0 || sign.isNullOrEmpty() || user == null) {
            MaterialDialog.Builder(this).content(R.string.live_init_error).positiveText(R.string.live_confirm)
                    .onPositive(InitLiveRoomDismissCallback).dismissListener { finish() }.show()
            return
        }
        enterRoom(EnterRoomRouterViewModelProvider)
    }

    /** Shows the loading pad and enters the room with a new router, whose events this screen observes. */
    private fun enterRoom(provider: () -> RouterViewModel) {
        // The router is assigned before observing and launching, so the launch callbacks, the
        // setting button and the observers all see the same instance.
        val router = provider()
        routerViewModel = router
        observe(router)
        // The loading pad stays until showRoom removes it after a successful launch.
        addFragment(loadingFragment)
        liveRoom = LiveSDKWithUI.enterRoom(this, roomId, sign, user, object : LPLaunchListener {
            override fun onLaunchError(error: LPError) {
                router.actionShowError.value = error
            }

            override fun onLaunchSuccess(room: LiveRoom) {
                // Subscribing first puts the room reference and the router's first values (class
                // state, teacher, tech support) in place before the board is built.
                router.subscribe(room, this@LiveRoomSingleActivity)
                showRoom(room)
            }
        })
    }

    private fun observe(router: RouterViewModel) {
        router.actionShowError.observe(this, ShowErrorObserverFactory(this)())
        router.timer.observe(this, TimerObserverFactory(this)())
        router.answerStart.observe(this, AnswerObserverFactory(this)())
        router.answerEnd.observe(this, android.arch.lifecycle.Observer { answerDialog?.dismiss() })
        router.showRollCall.observe(this, ShowRollCallObserverFactory(this)())
        router.dismissRollCall.observe(this, DismissRollCallObserverFactory(this)())
        router.reportAttention.observe(this, ReportObserverFactory(this)())
        router.showToast.observe(this, ToastObserverFactory(this)())
        router.showSetting.observe(this, ShowSettingObserver(router, this))
        router.showTechSupport.observe(this, TechSupportObserver)
        // A null switch value is ignored.
        router.classSwitch.observe(this, android.arch.lifecycle.Observer { it?.let(::switchClass) })
        router.classStarted.observe(this, android.arch.lifecycle.Observer {
            // Null counts as not started.
            findViewById<TextView>(R.id.live_class_state)!!.setText(if (it == true) R.string.live_class_started else R.string.live_class_not_started)
        })
        router.teacherName.observe(this, android.arch.lifecycle.Observer {
            findViewById<TextView>(R.id.live_teacher_name)!!.text =
                    if (it == null) getString(R.string.live_teacher_absent) else getString(R.string.live_teacher, it)
        })
    }

    private fun showRoom(room: LiveRoom) {
        // The pad is removed only while it is still added.
        if (loadingFragment.isAdded) removeFragment(loadingFragment)
        findViewById<TextView>(R.id.live_title)!!.text = room.roomTitle
        // The timer tool button is shown only to a member of teacher type.
        findViewById<View>(R.id.live_timer_tool)!!.visibility =
                if (room.currentUser.type == LPConstants.LPUserType.Teacher) View.VISIBLE else View.GONE
        val ppt = PPTView(this)
        // The animation setting is applied before attaching, so the board starts with the router's
        // choice.
        ppt.setAnimPPTEnable(routerViewModel.isAnimPPTEnable)
        ppt.attachLiveRoom(room)
        // The board is loaded once with the current list, then again with each changed list the
        // room reports.
        ppt.initDocList(room.docListVM.docList)
        docList = room.docListVM.observableOfDocListChanged.subscribe { ppt.initDocList(it) }
        findViewById<FrameLayout>(R.id.live_ppt_container)!!.addView(ppt)
        pptView = ppt
        // Published so SettingPresenter can switch animation on the live board.
        routerViewModel.pptViewData.value = ppt
    }

    /** Leaves the room, its board and its router (the screen stays). */
    private fun leaveRoom() {
        // routerViewModel is lateinit and never set when onCreate rejected the extras, so
        // leaveRoom called from onDestroy must not touch it then.
        if (::routerViewModel.isInitialized) {
            // Stopping the feed first means no room event reaches this screen once teardown
            // starts. Removing the observers keeps the old router's LiveData from calling in
            // alongside the new router's after re-entry.
            routerViewModel.release()
            routerViewModel.removeObservers(this)
        }
        docList?.dispose()
        pptView?.let {
            it.destroy()
            // The old board leaves the container, so a later showRoom adds its board to an empty
            // one.
            findViewById<FrameLayout>(R.id.live_ppt_container)!!.removeView(it)
        }
        pptView = null
        closeTimer()
        dismissRollCallDlg()
        answerDialog?.dismiss()
        // The room is quit last, after the board, subscriptions and dialogs that use it are gone.
        liveRoom?.quitRoom()
        liveRoom = null
    }

    /** The error pad's "enter again". */
    fun reEnterRoom() {
        // The error pad is removed first, so the loading pad that enterRoom adds is the only pad
        // over the room.
        if (errorFragment.isAdded) removeFragment(errorFragment)
        leaveRoom()
        enterRoom(EnterRoomRouterViewModelProvider)
    }

    /** The teacher moved the class to another room: this member follows it there. */
    private fun switchClass(newRoomId: Long) {
        showMessage(getString(R.string.live_class_switch_toast))
        leaveRoom()
        // Set between leaving and entering, so enterRoom launches the new room with the same sign
        // and user.
        roomId = newRoomId
        enterRoom(ShowClassSwitchRouterViewModelProvider)
    }

    private fun addFragment(fragment: Fragment) {
        // The commit runs now, so isAdded is true as soon as this returns. State loss is allowed,
        // so a callback arriving after the state was saved does not throw.
        supportFragmentManager.beginTransaction().add(fullContainer.id, fragment).commitNowAllowingStateLoss()
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    fun findFragment(id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

    fun showDialogFragment(fragment: DialogFragment) {
        // The dialog is tagged with its simple class name.
        fragment.show(supportFragmentManager, fragment.javaClass.simpleName)
    }

    fun bindVP(view: SettingDialogFragment, presenter: SettingPresenter) {
        // This must run before the dialog builds its view, since SettingDialogFragment reads the
        // presenter there and the presenter reads this router.
        presenter.routerViewModel = routerListener
        view.presenter = presenter
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showErrorDlg(error: LPError?) {
        // A null error yields code 0 and an empty message.
        errorFragment.model = ShowErrorDlgErrorModelProvider().apply {
            code = error?.code ?: 0
            message = error?.message ?: ""
        }
        addFragment(errorFragment)
    }

    fun showKickOutDlg(error: LPError?) {
        showLeavingDialog(R.string.live_kick_out_title, error)
    }

    fun showAuditionEndDlg(error: LPError?) {
        showLeavingDialog(R.string.live_audition_end_title, error)
    }

    /** A dialog whose only way on is out of the room. */
    private fun showLeavingDialog(title: Int, error: LPError?) {
        // The dialog is not cancelable, so its confirm button, which finishes the screen, is the
        // only way to close it.
        MaterialDialog.Builder(this).title(title).content(error?.message ?: "").positiveText(R.string.live_confirm)
                .cancelable(false).onPositive { _, _ -> finish() }.show()
    }

    /** The teacher's own timer, to set and start. */
    fun showTimer(model: LPBJTimerModel) {
        // Closing first stops any countdown and hides the running display before the panel
        // appears.
        closeTimer()
        findViewById<EditText>(R.id.live_timer_seconds)!!.setText(model.duration.toString())
        findViewById<View>(R.id.live_timer_panel)!!.visibility = View.VISIBLE
    }

    /** The running (or paused) timer, counting down. */
    fun showTimerShowy(model: LPBJTimerModel) {
        closeTimer()
        val view = findViewById<TextView>(R.id.live_timer)!!
        view.visibility = View.VISIBLE
        // A paused timer shows a fixed remainder; only a running one counts down.
        val paused = model.action == "pause"
        // The end time is set on the uptime clock, the remaining seconds times 1000 from now. For
        // example, duration 90 and elapsed 30 give now + 60000 ms.
        val end = SystemClock.uptimeMillis() + (model.duration - model.elapsedTime) * 1000
        val tick = object : Runnable {
            override fun run() {
                val left = if (paused) model.duration - model.elapsedTime
                else Math.max(0, (end - SystemClock.uptimeMillis() + 999) / 1000)
                // The time shows as minutes and seconds: 60 becomes 1 and 0, and 75 becomes 1 and
                // 15.
                view.text = getString(if (paused) R.string.live_timer_paused else R.string.live_timer_running, left / 60, left % 60)
                // A paused timer is drawn once; a running one re-posts itself each second until it
                // reaches 0.
                if (!paused && left > 0) timerHandler.postDelayed(this, 1000)
            }
        }
        timerTick = tick
        // The first tick runs at once, so the display fills without a one-second delay.
        tick.run()
    }

    fun closeTimer() {
        timerTick?.let(timerHandler::removeCallbacks)
        timerTick = null
        findViewById<View>(R.id.live_timer)!!.visibility = View.GONE
        findViewById<View>(R.id.live_timer_panel)!!.visibility = View.GONE
    }

    /** The answer sheet of the teacher's question; a student's choice goes back to the room. */
    fun answerStart(model: LPAnswerModel) {
        // Any earlier sheet is closed first, so only one question is open.
        answerDialog?.dismiss()
        val room = routerViewModel.liveRoom
        // Teachers and assistants get only a toast, no sheet.
        if (room.isTeacherOrAssistant) {
            showMessage(getString(R.string.live_answer_started))
            return
        }
        val builder = MaterialDialog.Builder(this).title(R.string.live_answer_title).items(model.options)
                .positiveText(R.string.live_answer_submit).cancelable(false)
        if (model.multiple) {
            // Chosen indices map to option strings: with options A, B and C, choosing 0 and 2
            // sends A and C.
            builder.itemsCallbackMultiChoice(null) { _, which, _ ->
                submitAnswer(model, which.map { model.options[it] })
                true
            }
        } else {
            builder.itemsCallbackSingleChoice(-1) { _, _, which, _ ->
                submitAnswer(model, if (which >= 0) listOf(model.options[which]) else emptyList())
                true
            }
        }
        answerDialog = builder.show()
    }

    private fun submitAnswer(question: LPAnswerModel, chosen: List<String>) {
        // Nothing chosen means nothing is sent.
        if (chosen.isEmpty()) return
        val answer = LPAnswerModel()
        answer.id = question.id
        // The list is copied into the model's own ArrayList.
        answer.selected = ArrayList(chosen)
        answer.userNumber = routerViewModel.liveRoom.currentUser.number
        // The toast shows only when submitAnswers returns true.
        if (routerViewModel.liveRoom.toolBoxVM.submitAnswers(answer)) showMessage(getString(R.string.live_answer_submitted))
    }

    fun showRollCallDlg(time: Int, rollCall: OnPhoneRollCallListener.RollCall) {
        // A new roll call replaces any open one.
        dismissRollCallDlg()
        // The seconds go into the text. The dialog is not cancelable, so it closes through its
        // answer button, which calls rollCall.call(), or through dismissRollCallDlg.
        rollCallDialog = MaterialDialog.Builder(this).title(R.string.live_roll_call_title)
                .content(getString(R.string.live_roll_call_content, time)).positiveText(R.string.live_roll_call_answer)
                .cancelable(false).onPositive { _, _ -> rollCall.call() }.show()
    }

    fun dismissRollCallDlg() {
        rollCallDialog?.dismiss()
        rollCallDialog = null
    }

    override fun onBackPressed() {
        // Back never leaves directly; it goes through the same confirmation as the exit button.
        showExitDialog()
    }

    /** Leaving asks first; a teacher in a running class may end it on the way out. */
    private fun showExitDialog() {
        val room = liveRoom
        // A teacher in a started class gets three choices: end the class and leave, leave only, or
        // cancel. Everyone else gets leave or cancel.
        if (room != null && room.isTeacher && room.isClassStarted) {
            MaterialDialog.Builder(this).content(R.string.live_exit_teacher_content)
                    .positiveText(R.string.live_exit_end_class).onPositive { _, _ ->
                        room.requestClassEnd()
                        finish()
                    }
                    .neutralText(R.string.live_exit_only).onNeutral { _, _ -> finish() }
                    .negativeText(R.string.live_cancel).onNegative(ExitDialogDismissCallbackSecond).show()
        } else {
            MaterialDialog.Builder(this).content(R.string.live_exit_content)
                    .positiveText(R.string.live_exit).onPositive { _, _ -> finish() }
                    .negativeText(R.string.live_cancel).onNegative(ExitDialogDismissCallbackFirst).show()
        }
    }

    override fun onDestroy() {
        // Leaving before super tears down the room, board, timer and dialogs while the views still
        // exist.
        leaveRoom()
        super.onDestroy()
    }
}
