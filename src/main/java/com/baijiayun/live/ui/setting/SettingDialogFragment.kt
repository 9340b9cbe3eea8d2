/*
 * Builds the settings dialog's PPT-animation switch from the presenter's state and the H5 flag
 * given at creation, and writes changes back through the presenter. The presenter must be set
 * before the view is created, since onCreateView reads it at once.
 */
package com.baijiayun.live.ui.setting

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.baijiayun.live.ui.R

/**
 * The live room's settings: PPT animation, which stays on while the room holds an H5 courseware
 * (it plays only animated).
 */
class SettingDialogFragment : DialogFragment() {
    lateinit var presenter: SettingPresenter

    companion object {
        private const val CONTAINS_H5_PPT = "contains_h5_ppt"

        @JvmStatic
        fun newInstance(didRoomContainsH5PPT: Boolean) = SettingDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(CONTAINS_H5_PPT, didRoomContainsH5PPT) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_setting_live, container, false)
        // Missing arguments count as no H5 courseware.
        val containsH5 = arguments?.getBoolean(CONTAINS_H5_PPT) ?: false
        val switch = view.findViewById<Switch>(R.id.live_setting_anim_ppt)!!
        // With H5 courseware present, animation is forced on before the switch reads it, so the
        // switch shows checked and is then disabled.
        if (containsH5 && !presenter.isAnimPPTEnable()) presenter.switchAnimPPT(true)
        switch.isChecked = presenter.isAnimPPTEnable()
        switch.isEnabled = !containsH5
        // The listener is set after isChecked, so the initial state is not written back to the
        // presenter.
        switch.setOnCheckedChangeListener { _, checked -> presenter.switchAnimPPT(checked) }
        view.findViewById<View>(R.id.live_setting_h5_tip)!!.visibility = if (containsH5) View.VISIBLE else View.GONE
        return view
    }
}
