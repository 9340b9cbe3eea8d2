/*
 * Shows the error model the screen put in and offers two ways on: retry makes the host screen
 * leave and re-enter the room, and exit finishes the screen.
 */
package com.baijiayun.live.ui.error

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baijiayun.live.ui.LiveRoomSingleActivity
import com.baijiayun.live.ui.R

/** The error pad over the whole room: what went wrong, to enter again or leave. */
class ErrorPadFragment : Fragment() {
    /**
     * The screen replaces this before adding the pad; it is read only when the view is created.
     */
    var model = ErrorFragmentModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pad_error_live, container, false)
        // The message and code are formatted into one string, for example an empty message and
        // code 0 for a null error.
        view.findViewById<TextView>(R.id.live_error_content)!!.text = getString(R.string.live_error_content, model.message, model.code)
        view.findViewById<View>(R.id.live_error_retry)!!.setOnClickListener { (activity as LiveRoomSingleActivity).reEnterRoom() }
        view.findViewById<View>(R.id.live_error_exit)!!.setOnClickListener { activity?.finish() }
        return view
    }
}
