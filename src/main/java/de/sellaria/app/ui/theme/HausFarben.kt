package de.sellaria.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Das hauseigene Farbsystem, in einer hellen und einer dunklen Variante.
 */
data class HausFarben(
    /** Seitenhintergrund hinter allen Karten. */
    val seitenHintergrund: Color,
    /** Grundfläche der Karten. */
    val karte: Color,
    /** Rahmen der Karten. */
    val karteRahmen: Color,
    /** Hintergrund der Eingabefelder. */
    val eingabeHintergrund: Color,
    val text: Color,
    /** Nebentext. */
    val nebentext: Color,
    /** Leerhinweis. */
    val leerhinweis: Color,
    /** Löschende Aktionen. */
    val loeschen: Color,
    /** Farbverlauf, oberer und unterer Ton. */
    val verlaufOben: Color,
    val verlaufUnten: Color,
    /** Auf dem Verlauf, aktiv … */
    val aufVerlauf: Color,
    /** … und gedämpft/inaktiv. */
    val aufVerlaufInaktiv: Color,
    /** Erfolgsfarbe. */
    val erfolg: Color,
    /** Farbpalette des Buzzers. */
    val buzzerFarben: List<Color>,
    /** Dunkles Design aktiv? */
    val istDunkel: Boolean,
)
