package com.app.tabs.airquality.city.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.weather.cool.R

/** Why the air-quality screen needs the system location switch on. */
class PermissionDescriptionDialog : DialogFragment() {
    interface OnActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_confirm_stk, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.hley_ndjvy).text = "开启定位"
        view.findViewById<TextView>(R.id.insp_efldlqj).text = "查询当地空气质量需要开启系统定位开关"
        view.findViewById<TextView>(R.id.japp_cnwhc).apply {
            text = "取消"
            setOnClickListener { listener?.onCancel(); dismiss() }
        }
        view.findViewById<TextView>(R.id.boik).apply {
            text = "去开启"
            setOnClickListener { listener?.onConfirm(); dismiss() }
        }
    }
}
