package de.sellaria.app.util

import android.content.Context

object SpracheHelfer {
    /**
     * Liefert einen Context, der Texte in der gewaehlten Sprache gibt.
     * Leerer Code = Basis-Context (System-Sprache).
     */
    fun lokalisiert(basis: Context, sprachCode: String?): Context {
        if (sprachCode.isNullOrBlank()) return basis
        return LokalisierterContext(basis, sprachCode)
    }
}
