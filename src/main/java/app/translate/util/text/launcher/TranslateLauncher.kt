/*
 * Sends text to another app with ACTION_TRANSLATE. Empty text, or a device without such an app,
 * ends in a toast instead of an exception.
 */
package app.translate.util.text.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.location.util.ToastUtils

/** Hands the text to the device's translation app. */
object TranslateLauncher {
    fun translate(context: Context, text: String) {
        if (text.isEmpty()) {
            ToastUtils.showToast("没有可翻译的内容")
            return
        }
        val intent = Intent(Intent.ACTION_TRANSLATE).putExtra(Intent.EXTRA_TEXT, text)
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast("未找到翻译应用")
        }
    }
}
