// Stand-in for CameraX (a camera device that cannot be had here): binding always succeeds.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    /**
     * Ignores owner and selector and returns nothing, while CameraX follows the owner's lifecycle
     * and returns a Camera.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase?) {
        useCases.filterNotNull().forEach {
            if (it is ImageCapture) it.bound = true
            bound.add(it)
        }
    }

    fun unbindAll() {
        bound.forEach { if (it is ImageCapture) it.bound = false }
        bound.clear()
    }

    /** An already completed future: the provider is there at once. */
    class Future(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get() = provider
    }

    companion object {
        private val provider = ProcessCameraProvider()

        fun getInstance(context: Context) = Future(provider)
    }
}
