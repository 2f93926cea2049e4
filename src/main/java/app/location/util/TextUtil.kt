/*
 * Null and the empty string count as empty; a string of spaces does not.
 */
package app.location.util

object TextUtil {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
