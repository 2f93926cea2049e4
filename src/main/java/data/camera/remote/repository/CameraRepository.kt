package data.camera.remote.repository

import com.data.services.TicketService

/** The recognition calls LicenseViewModel makes are TicketService's. */
typealias CameraRepository = TicketService
