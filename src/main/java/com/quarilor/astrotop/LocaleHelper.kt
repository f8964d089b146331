/*
 * Switches the app's language and maps between language names, language codes and localized zodiac
 * sign names. setLocale changes the process-wide default locale and the given context's resources,
 * and on API 24+ it also returns a new configuration context. getLanguageCode and
 * getRawLanguageName compare their input with strings read from the passed context, so their
 * results depend on the locale that context currently resolves.
 */
package com.quarilor.astrotop

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object LocaleHelper {

    /**
     * The default locale and the existing resources are updated before any new context is made, so
     * the original context and the returned one both show the new language.
     */
    fun setLocale(context: Context, languageCode: String): Context {
        // Builds a locale from the language alone with no country, e.g. "hi".
        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        // Copies the current configuration so that only the locale changes and other settings are
        // kept.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

        // Use conditional logic for API 24 or higher
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(configuration)
        } else {
            context // Older versions keep the original context
        }
    }

    /**
     * Accepts either the English literal or the label from the current string resources, so
     * "Hindi" and a localized Hindi label both give "hi". Branches are tried top to bottom and the
     * first match wins. Any unmatched input, including an empty string, falls through to "en".
     */
    fun getLanguageCode(context: Context, languageName: String): String {
        return when (languageName) {
            "English", context.getString(R.string.language_english) -> "en"
            "Hindi", context.getString(R.string.language_hindi) -> "hi"
            "Bengali", context.getString(R.string.language_bengali) -> "bn"
            "Telugu", context.getString(R.string.language_telugu) -> "te"
            "Marathi", context.getString(R.string.language_marathi) -> "mr"
            "Tamil", context.getString(R.string.language_tamil) -> "ta"
            "Gujarati", context.getString(R.string.language_gujarati) -> "gu"
            "Kannada", context.getString(R.string.language_kannada) -> "kn"
            "Odia", context.getString(R.string.language_odia) -> "or"
            "Malayalam", context.getString(R.string.language_malayalam) -> "ml"
            else -> "en"  // Default to English if unknown
        }
    }

    /**
     * Only resource strings resolved in this context's locale are compared, with no English
     * literals, so the input must equal a label exactly as this context resolves it. Anything else
     * returns "English".
     */
    fun getRawLanguageName(context: Context, localizedName: String): String {
        return when (localizedName) {
            context.getString(R.string.language_english) -> "English"
            context.getString(R.string.language_hindi) -> "हिन्दी"
            context.getString(R.string.language_bengali) -> "বাংলা"
            context.getString(R.string.language_telugu) -> "తెలుగు"
            context.getString(R.string.language_marathi) -> "मराठी"
            context.getString(R.string.language_tamil) -> "தமிழ்"
            context.getString(R.string.language_gujarati) -> "ગુજરાતી"
            context.getString(R.string.language_kannada) -> "ಕನ್ನಡ"
            context.getString(R.string.language_odia) -> "\u0b13\u0b21\u0b3c\u0b3f\u0b06"
            context.getString(R.string.language_malayalam) -> "മലയാളം"
            else -> "English" // default fallback
        }
    }

    fun getTranslatedZodiacSign(context: Context, englishZodiacSign: String): String {
        // Lowercasing first lets "Leo" and "LEO" both match. The result is read from the context's
        // resources, so it follows that context's locale. Input that matches no sign returns the
        // scorpio string.
        return when (englishZodiacSign.lowercase()) {
            "aquarius" -> context.getString(R.string.aquarius)
            "capricorn" -> context.getString(R.string.capricorn)
            "cancer" -> context.getString(R.string.cancer)
            "gemini" -> context.getString(R.string.gemini)
            "pisces" -> context.getString(R.string.pisces)
            "taurus" -> context.getString(R.string.taurus)
            "leo" -> context.getString(R.string.leo)
            "aries" -> context.getString(R.string.aries)
            "libra" -> context.getString(R.string.libra)
            "virgo" -> context.getString(R.string.virgo)
            "scorpio" -> context.getString(R.string.scorpio)
            "sagittarius" -> context.getString(R.string.sagittarius)
            else -> context.getString(R.string.scorpio)
        }
    }
}
