/*
 * Gives each navigation destination one compile-time string constant, visible only inside this
 * module, so callers share the same spelling.
 */
package de.sellaria.app.ui

/** Gemeinsame Navigationsziele. */
internal object Ziele {
    const val AGB = "agb"
    const val ANLEITUNG = "anleitung"
    const val WEITERSAGEN = "weitersagen"
    const val KLAENGE = "klaenge"
    const val DATENSCHUTZ = "datenschutz"
    const val BUZZER = "buzzer"
    const val EINSTELLUNGEN = "einstellungen"
}
