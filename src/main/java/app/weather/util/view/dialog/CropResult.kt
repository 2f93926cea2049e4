package app.weather.util.view.dialog

/** The outcome of a crop in the scan editor. */
class CropResult
