/*
 * A property delegate that keeps a nullable String on a ParseObject, under the Kotlin property's
 * own name.
 */
package co.belvirex.base.utils.delegates

import com.parse.ParseObject
import org.json.JSONObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String column of a ParseObject, under the property's name.
 */
class ParseStringDelegate : ReadWriteProperty<ParseObject, String?> {
    /**
     * The column name is the property name, so renaming the property changes which column is read.
     */
    override fun getValue(thisRef: ParseObject, property: KProperty<*>): String? = thisRef.getString(property.name)

    override fun setValue(thisRef: ParseObject, property: KProperty<*>, value: String?) {
        // A null value is stored as JSONObject.NULL, the JSON null marker.
        thisRef.put(property.name, value ?: JSONObject.NULL)
    }
}
