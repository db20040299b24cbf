/*
 * Wraps a Context so resource lookups use a copied configuration with the locale swapped; other
 * calls go to the base.
 */
package de.sellaria.app.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** Context, der alle Texte in der gewaehlten App-Sprache liefert. */
internal class LokalisierterContext(basis: Context, sprachCode: String) : ContextWrapper(basis) {

    private val lokalisiert: Resources =
        basis.createConfigurationContext(
            Configuration(basis.resources.configuration).apply {
                // Copying leaves the base configuration untouched; a tag like en-GB keeps its
                // region.
                setLocale(Locale.forLanguageTag(sprachCode))
            },
        ).resources

    override fun getResources(): Resources = lokalisiert
}
