package de.sellaria.app.util

/**
 * Die Arten der eingebauten Klänge.
 */
enum class Klangart {
    NORMAL,

    KURZ_ELEKTRISCH, KURZ_HELL, LANG_ELEKTRISCH,

    DING_DONG, SHOW, SUMMER, HUPE, GLOCKE, GONG, ALARM, QUIZ, HOLZ,

    KLAR,
}
