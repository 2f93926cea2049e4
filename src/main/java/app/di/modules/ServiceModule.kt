/*
 * Registers a factory for each of four services and a license view model on a Koin module, all
 * built from one Koin-resolved dependency and Dispatchers.IO. Because the object implements
 * (Module) -> Unit, it can be passed wherever such a function is expected.
 */
package app.di.modules

import com.jalvalia.tabs.ui.LicenseViewModel
import com.data.services.ForecastService
import com.data.services.ReportService
import com.data.services.ItemService
import com.data.services.TicketService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module

// Koin module body that registers the service layer as factory definitions.
object ServiceModule : Function1<Module, Unit> {
    /**
     * Delegates to configure, so calling the object and calling configure register the same
     * definitions.
     */
    override fun invoke(module: Module) = configure(module)

    fun configure(module: Module) {
        module.run {
            // Factory definitions build a new instance, including a new MapperModule, every time
            // one is resolved; get() finds its type from the constructor parameter.
            factory {
                ForecastService(
                    get(),
                    Dispatchers.IO,
                    MapperModule()
                )
            }
            factory {
                ReportService(
                    get(),
                    Dispatchers.IO,
                    MapperModule()
                )
            }
            factory {
                ItemService(
                    get(),
                    Dispatchers.IO,
                    MapperModule()
                )
            }
            factory {
                TicketService(
                    get(),
                    Dispatchers.IO,
                    MapperModule()
                )
            }

            // Unlike the services, this view model takes no MapperModule.
            factory {
                LicenseViewModel(
                    get(),
                    Dispatchers.IO,
                )
            }
        }
    }
}
