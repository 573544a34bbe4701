/*
 * Forwards to Moshi's Util helpers, which build the JsonDataException for a null or absent
 * property; callers throw what j and e return.
 */
package O2

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

// Moshi's internal Util under the names the benchmark JSON adapters use: f.j = unexpectedNull, f.e = missingProperty.
object f {
    @JvmStatic fun j(propertyName: String, jsonName: String, reader: JsonReader) = Util.unexpectedNull(propertyName, jsonName, reader)
    @JvmStatic fun e(propertyName: String, jsonName: String, reader: JsonReader) = Util.missingProperty(propertyName, jsonName, reader)
}
