package de.sellaria.app.util

/** Eine waehlbare Sprache: ISO-Code(s), Flagge, Eigenname, Sortiergruppe. */
data class Sprache(
    val code: String,
    val flagge: String,
    val eigenName: String,
    val gruppe: Sprachgruppe,
)
