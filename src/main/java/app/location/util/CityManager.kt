/*
 * Keeps the saved cities as one JSON list in PrefsUtils. Every change reads the whole list, edits
 * it and writes it all back, so no copy is held between calls. The methods keep the location row
 * at the front and keep one row flagged isDefault whenever the list is non-empty. tempCity lives
 * only in memory.
 */
package app.location.util

import com.app.model.LocationInfo
import com.data.model.City
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The saved cities, kept in order as JSON under "city_manager". The location city, when there is
 * one, is the first row; one city is the default.
 */
object CityManager {
    private const val KEY = "city_manager"

    /** The city of the page being looked at when the drawer opened. */
    var tempCity: City? = null
        /**
         * Only setTempLocation changes it, and it is never saved, so it is lost with the process.
         */
        private set

    fun getCities(): MutableList<City> {
        val json = PrefsUtils.getString(KEY)
        if (json.isEmpty()) return ArrayList()
        // Gson builds the ArrayList named by the TypeToken, so callers may add to and remove from
        // the result before saving it.
        return Gson().fromJson(json, object : TypeToken<ArrayList<City>>() {}.type)
    }

    fun saveCities(cities: List<City>) {
        PrefsUtils.putString(KEY, Gson().toJson(cities))
    }

    /** The default city, else the first saved one. */
    fun getSelectedCity(): City? {
        val cities = getCities()
        return cities.firstOrNull { it.isDefault } ?: cities.firstOrNull()
    }

    fun getLocationCity(): City? = getCities().firstOrNull { it.isLocation }

    /** Adds a city unless one with its id is saved already; the first city becomes the default. */
    fun addCity(city: City): Boolean {
        val cities = getCities()
        if (cities.any { it.cityId == city.cityId }) return false
        // Only a city added to an empty list becomes the default; later cities are saved with
        // isDefault false.
        city.isDefault = cities.isEmpty()
        cities.add(city)
        saveCities(cities)
        return true
    }

    fun removeCity(city: City): Boolean {
        val cities = getCities()
        val removed = cities.removeAll { it.cityId == city.cityId }
        if (!removed) return false
        // When the removed row was the default, the first remaining row takes over. For example,
        // removing the default B from A, B leaves A as the default.
        if (cities.isNotEmpty() && cities.none { it.isDefault }) cities[0].isDefault = true
        saveCities(cities)
        return true
    }

    /** Makes the city the default one; false when it already was or is not saved. */
    fun setCurrent(city: City): Boolean {
        val cities = getCities()
        val target = cities.firstOrNull { it.cityId == city.cityId } ?: return false
        if (target.isDefault) return false
        // Comparing by identity sets the flag on the target alone and clears it on every other
        // row.
        cities.forEach { it.isDefault = it === target }
        saveCities(cities)
        return true
    }

    fun setTempLocation(city: City, temp: Boolean) {
        // Passing temp as false clears tempCity, whatever city is given.
        tempCity = if (temp) city else null
    }

    /**
     * Stores the city of a fix as the location city: 1 when it is now stored as such, 2 when it
     * already was, 0 when the fix gave no city.
     */
    fun getLocationStatus(info: LocationInfo): Int {
        if (info.city.isNullOrEmpty()) return 0
        // A numeric area code is the id, so "110105" gives 110105. Otherwise the id is the hash
        // code of the three names joined, where a null name joins as "null".
        val cityId = info.code?.toIntOrNull() ?: (info.province + info.city + info.district).hashCode()
        val cities = getCities()
        val old = cities.firstOrNull { it.isLocation }
        if (old != null && old.cityId == cityId) return 2
        // The old location row and any saved row with the same id are dropped, so the located city
        // is listed only once.
        cities.remove(old)
        cities.removeAll { it.cityId == cityId }
        val located = City(info.province, info.city, info.district, cityId, false, true)
        cities.add(0, located)
        // If a dropped row was the default, the new location row becomes the default instead.
        if (cities.none { it.isDefault }) located.isDefault = true
        saveCities(cities)
        return 1
    }
}
