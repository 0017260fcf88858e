package co.belvirex.base.utils.extensions

import com.parse.ParseObject

/**
 * The JSON text of an Object column.
 */
fun ParseObject.getJson(key: String): String? = getJSONObject(key)?.toString()
