package com.baijiayun.live.ui.loading

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baijiayun.live.ui.LiveRoomSingleActivity
import com.baijiayun.live.ui.R

/** The pad over the room while it is entered; it names the technical support when the last room said so. */
class LoadingPadFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = LoadingPadFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pad_loading_live, container, false)
        view.findViewById<View>(R.id.live_loading_tech_support)!!.visibility =
                if (LiveRoomSingleActivity.shouldShowTechSupport) View.VISIBLE else View.GONE
        return view
    }
}
