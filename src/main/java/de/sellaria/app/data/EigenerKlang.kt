package de.sellaria.app.data

/**
 * Ein eigener Buzzer-Klang.
 */
data class EigenerKlang(
    val kennung: String,
    val name: String,
)
