/*
 * The one-argument constructor gives a cell with an empty path, and isSelected starts false.
 */
package app.media.util.bean

/** A cell of the gallery grid: type 4 is the camera cell, 1 an image. */
class ImageItem(val path: String, val type: Int) {
    var isSelected = false

    constructor(type: Int) : this("", type)
}
