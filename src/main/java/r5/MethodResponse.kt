/*
 * Declares the three outcomes a method call can report (success, error, not implemented), and
 * reads the app's string resources by name, optionally in another locale.
 */
package r5

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

interface MethodResponse {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}

class LocalizationSource(private val context: Context) {
    /** The app's string resource named [key], read in the locale [localeTag] when given; null when there is none. */
    fun getStringResource(key: String, localeTag: String?): String? {
        var resources = context.resources
        if (localeTag != null) {
            // Copies the configuration so the shared resources keep their own locale; the derived
            // context supplies a separate Resources object.
            val config = Configuration(resources.configuration)
            config.setLocale(Locale.forLanguageTag(localeTag))
            resources = context.createConfigurationContext(config).resources
        }
        val id = resources.getIdentifier(key, "string", context.packageName)
        // getIdentifier returns 0 when no string resource has that name in this package.
        return if (id == 0) null else resources.getString(id)
    }
}
