/*
 * Reads the app's own version name from the package manager, or an empty text when none is set.
 */
package common.common.ext

import com.app.core.AppContextHolder

object AppInfo {
    fun versionName(): String {
        val context = AppContextHolder.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
