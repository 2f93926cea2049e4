package com.weather.app.ui.city.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.weather.cool.R

/** Locating is off: pick a city by hand, or open the system's location switch. */
class AddressPickerDialog : DialogFragment() {
    interface Callback {
        fun onManualSelect()
        fun onOpenSettings()
    }

    private var callback: Callback? = null

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_confirm_stk, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.hley_ndjvy).text = "定位未开启"
        view.findViewById<TextView>(R.id.insp_efldlqj).text = "您可以手动选择城市，或开启系统定位开关"
        view.findViewById<TextView>(R.id.japp_cnwhc).apply {
            text = "手动选择"
            setOnClickListener { callback?.onManualSelect(); dismiss() }
        }
        view.findViewById<TextView>(R.id.boik).apply {
            text = "去开启"
            setOnClickListener { callback?.onOpenSettings(); dismiss() }
        }
    }
}
