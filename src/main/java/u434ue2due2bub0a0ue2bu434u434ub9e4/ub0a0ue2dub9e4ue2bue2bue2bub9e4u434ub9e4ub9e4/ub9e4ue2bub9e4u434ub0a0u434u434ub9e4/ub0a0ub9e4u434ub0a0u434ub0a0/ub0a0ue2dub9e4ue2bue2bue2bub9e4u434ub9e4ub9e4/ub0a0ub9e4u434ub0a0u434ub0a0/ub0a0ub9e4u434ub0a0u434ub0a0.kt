package u434ue2due2bub0a0ue2bu434u434ub9e4.ub0a0ue2dub9e4ue2bue2bue2bub9e4u434ub9e4ub9e4.ub9e4ue2bub9e4u434ub0a0u434u434ub9e4.ub0a0ub9e4u434ub0a0u434ub0a0.ub0a0ue2dub9e4ue2bue2bue2bub9e4u434ub9e4ub9e4.ub0a0ub9e4u434ub0a0u434ub0a0

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Resolves a screen's view model through Koin. */
object ub0a0ub9e4u434ub0a0u434ub0a0 {
    fun <T : ViewModel> 매ห매д날дд매(
        owner: LifecycleOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
    ): T = owner.getViewModel(clazz, qualifier, parameters)
}
