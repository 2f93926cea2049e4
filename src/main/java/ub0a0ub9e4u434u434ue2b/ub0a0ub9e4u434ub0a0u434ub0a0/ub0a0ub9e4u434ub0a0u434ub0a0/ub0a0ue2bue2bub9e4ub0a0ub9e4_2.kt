package ub0a0ub9e4u434u434ue2b.ub0a0ub9e4u434ub0a0u434ub0a0.ub0a0ub9e4u434ub0a0u434ub0a0

import android.content.Context
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/** Image compression through Luban, under the names the photo loop uses. */
object ub0a0ue2bue2bub9e4ub0a0ub9e4_2 {
    fun 매дหอ매매дห날(context: Context) = ub9e4ue2bub9e4u434ub0a0u434u434ub9e4(Luban.with(context))

    class ub9e4ue2bub9e4u434ub0a0u434u434ub9e4(private val luban: Luban) {
        fun 매дหอ매매дห날(path: String) = apply { luban.load(path) }

        fun อд날อ날매(ignoreKb: Int) = apply { luban.ignoreBy(ignoreKb) }

        fun หหหд(listener: ub9e4ue2dub9e4ub0a0ue2bub9e4_2) = apply {
            luban.setCompressListener(object : OnCompressListener {
                override fun onStart() = listener.onStart()
                override fun onSuccess(file: File) = listener.날매д날д날(file)
                override fun onError(e: Throwable) = listener.onError(e)
            })
        }

        fun дหหหหд매() = luban.launch()
    }
}

/** What a compression reports: start, the compressed file, or the failure. */
interface ub9e4ue2dub9e4ub0a0ue2bub9e4_2 {
    fun onStart()
    fun 날매д날д날(file: File)
    fun onError(e: Throwable)
}
