package de.sellaria.app.ui.theme

/**
 * Masse, Ecken, Knopfgrößen an einer Stelle.
 */
object Masse {
    /** Höhe der Kopfzeile. */
    const val KopfHoehe = 38

    /** Höhe der Tab-Leiste. */
    const val TabLeisteHoehe = 60

    /** Krümmung der gewöhnlichen Karten. */
    const val EckeKarte = 10

    /** Krümmung der großen Karten. */
    const val EckeGross = 14

    /** Durchmesser des Hauptknopfs. */
    const val KnopfGroesse = 300

    /** Dicke des Rings um den Hauptknopf. */
    const val KnopfRand = 27

    /** Höhe des Glanzes über dem Hauptknopf. */
    const val GlanzHoehe = 15

    /** Das Goldene Verhältnis φ = (1 + √5) / 2, gerundet. */
    const val PHI = 1.618f
}
