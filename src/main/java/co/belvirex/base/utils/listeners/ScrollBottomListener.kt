/*
 * Callback for when a scrolling list reaches its bottom.
 */
package co.belvirex.base.utils.listeners

interface ScrollBottomListener {
    fun onBottomReached()
}
