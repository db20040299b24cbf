/*
 * Renders the system-language entry of the list through SprachZeile and reports that language's
 * code when it is chosen.
 */
package de.sellaria.app.ui.einstellungen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import de.sellaria.app.util.Sprache

/**
 * Listeneintrag fuer die Systemsprache; als aktiv markiert, wenn ihr Code ohne Beachtung
 * der Gross-/Kleinschreibung dem aktiven Code entspricht.
 */
@Composable
internal fun LazyItemScope.SprachauswahlDialogSprachItem(systemsprache: Sprache, aktiverCode: String, aufWahl: (String) -> Unit) {
    // The match ignores case, so the codes "DE" and "de" both mark the entry as active.
    val aktiv = systemsprache.code.equals(aktiverCode, ignoreCase = true)
    // The entry's own code is reported, not aktiverCode.
    SprachZeile(systemsprache, aktiv) { aufWahl(systemsprache.code) }
}
