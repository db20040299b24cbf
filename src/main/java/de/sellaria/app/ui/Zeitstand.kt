package de.sellaria.app.ui

/**
 * Anzeige-Stand des Runden-Countdowns.
 */
data class Zeitstand(
    /** Verbleibende Zeit in Millisekunden. */
    val restMs: Long = 0L,
    /** Ausgangs-Gesamtdauer fuer den Fortschrittsbalken; 0 = keiner. */
    val gesamtMs: Long = 0L,
    val laeuft: Boolean = false,
    /** Die Zeit ist abgelaufen. */
    val abgelaufen: Boolean = false,
) {
    /** Zeitleiste sichtbar, sobald eine Gesamtdauer gesetzt ist. */
    val aktiv: Boolean get() = gesamtMs > 0L

    /** Ganze Restsekunden fuer den Countdown-Tick. */
    val restSek: Int get() = kotlin.math.ceil(restMs / 1000.0).toInt()

    /** Verbleibender Anteil fuer den Fortschrittsbalken, auf 0..1 begrenzt. */
    val anteil: Float
        get() = if (gesamtMs > 0L) (restMs.toFloat() / gesamtMs).coerceIn(0f, 1f) else 0f
}
