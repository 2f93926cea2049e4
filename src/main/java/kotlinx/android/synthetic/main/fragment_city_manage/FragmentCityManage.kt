/*
 * Looks up the city-manage views again on every access. requireView throws before the fragment's
 * view exists and after it is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_city_manage

import android.view.View
import androidx.fragment.app.Fragment
import com.tj.weather.cool.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

// The views of fragment_city_manage, as the synthetic-views plugin would give them.
val Fragment.smtf_hkpmhy: SwipeRecyclerView
    get() = requireView().findViewById(R.id.smtf_hkpmhy)

val Fragment.eqdpt: View
    get() = requireView().findViewById(R.id.eqdpt)
