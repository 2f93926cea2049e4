/*
 * A cancellable progress dialog.
 */
package lib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.tj.weather.cool.R

/** A spinner while the position is looked up. */
class LoadingDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById can find the status text. setCancelable(true)
        // lets the back key close the dialog.
        setContentView(R.layout.dialog_progress)
        findViewById<TextView>(R.id.item_status).text = "正在定位…"
        setCancelable(true)
    }
}
