package ue2du434ub0a0ue2dub0a0ub9e4.ue2due2dub9e4ub9e4ue2due2bu434ub9e4

/**
 * The forecast list starts with yesterday; the screens show the days from today on, so the first
 * entry is dropped.
 */
object ue2due2dub9e4ub9e4ue2due2bu434ub9e4 {
    fun <T> อд매ห(days: MutableList<T>) {
        if (days.isNotEmpty()) days.removeAt(0)
    }
}
