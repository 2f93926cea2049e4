// Stand-in for CameraX's PreviewView: a plain dark view where the camera picture would be.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(Color.DKGRAY)
    }

    /** What a Preview draws into. */
    val surfaceProvider: Any get() = this
}
