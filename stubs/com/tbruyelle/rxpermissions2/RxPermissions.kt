// Replacement for RxPermissions (not served), on RxJava 2: asks for runtime permissions through a
// headless fragment and emits the answers.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission per name, in order. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        val granted = permissions.filter { it !in missing }.map { Permission(it, true, false) }
        if (missing.isEmpty()) return Observable.fromIterable(granted)
        // Names already granted are emitted first and the asked ones after them, so the order can
        // differ from the argument order, which RxPermissions keeps.
        return Observable.fromIterable(granted).concatWith(fragment().ask(missing.toTypedArray()))
    }

    /** One Permission for all the names: granted when each is, a rationale when any asks for one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { list ->
            Permission(list.joinToString(", ") { it.name }, list.all { it.granted }, list.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()

    /** True only when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions).toList().map { list -> list.all { it.granted } }.toObservable()

    private fun fragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        val existing = manager.findFragmentByTag(TAG) as PermissionsFragment?
        if (existing != null) return existing
        val fragment = PermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class PermissionsFragment : Fragment() {
        private val pending = HashMap<Int, PublishSubject<Permission>>()
        private var nextCode = 42

        fun ask(permissions: Array<String>): Observable<Permission> {
            val subject = PublishSubject.create<Permission>()
            val code = nextCode++
            pending[code] = subject
            requestPermissions(permissions, code)
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val subject = pending.remove(requestCode) ?: return
            permissions.forEachIndexed { i, name ->
                val granted = i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
                subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
            }
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
