/*
 * Keeps a fixed, in-memory register of the house apps and answers lookups against it. Each App
 * derives its Play product ID from its identifier and its Art, so the register is the single place
 * where apps and their products are paired. Lookups by package name or identifier scan ALLE in
 * list order and return the first match or null. geschwisterVon drops only entries whose package
 * equals the one passed in, so an unknown package yields the whole list.
 */
package de.dorrelix.lizenz

/**
 * Das Register aller Hausapps.
 */
object Hausapps {

    /**
     * Only decides the suffix of produktId: ABO gives "_yearly", anything else "_vollversion".
     */
    enum class Art { ABO, EINMALKAUF }

    /**
     * As a data class, two App values are equal only when all five fields match, imStore included.
     */
    data class App(
        val kennung: String,       // z. B. "sporttimer"
        val paket: String,         // z. B. "de.sporttimer.app"
        val name: String,
        val art: Art,
        /** Schon im Play Store erhältlich? */
        val imStore: Boolean = false,
    ) {
        /** Produkt-ID: Abos enden auf "_yearly", Einmalkäufe auf "_vollversion". */
        val produktId get() = if (art == Art.ABO) "${kennung}_yearly" else "${kennung}_vollversion"

        /** Paketname + ".lizenz" */
        val anbieter get() = "$paket.lizenz"
    }

    // Anzahl Gutscheine je Kauf
    const val GUTSCHEINE_JE_KAUF = 1

    /**
     * List order matters, because both lookups return the first hit and a duplicate identifier or
     * package would hide later entries. Example: "sporttimer" is EINMALKAUF, so its product ID is
     * "sporttimer_vollversion", while "flexilist" is ABO and gets "flexilist_yearly".
     */
    val ALLE: List<App> = listOf(
        App("flexilist", "de.flexilist.app", "FlexiList", Art.ABO, imStore = false),
        App("flexmylist", "de.flexmylist.app", "FlexMyList", Art.ABO, imStore = false),
        App("sporttimer", "de.sporttimer.app", "SportTimer", Art.EINMALKAUF, imStore = false),
        App("buzzer", "de.sellaria.app", "Buzzer", Art.EINMALKAUF, imStore = false),
        App("tacho", "de.tacho.app", "Tacho", Art.EINMALKAUF, imStore = false),
        App("hoehenmesser", "de.hoehenmesser.app", "Höhenmesser", Art.EINMALKAUF, imStore = false),
        App("kompass", "de.kompass.app", "Kompass", Art.EINMALKAUF, imStore = false),
        App("wasserwaage", "de.wasserwaage.app", "Wasserwaage", Art.EINMALKAUF, imStore = false),
        App("schallpegel", "de.schallpegel.app", "Schallpegelmesser", Art.EINMALKAUF, imStore = false),
        App("schluesselzahlen", "de.schluesselzahlen.app", "Schlüsselzahlen", Art.EINMALKAUF, imStore = false),
        App("grundfahraufgaben", "de.grundfahraufgaben.app", "Grundfahraufgaben", Art.EINMALKAUF, imStore = false),
        App("verkehrszeichen", "de.verkehrszeichen.app", "Verkehrszeichen", Art.EINMALKAUF, imStore = false),
        App("kennzeichen", "de.kennzeichen.app", "KFZ-Kennzeichen", Art.EINMALKAUF, imStore = false),
        App("hu", "de.hu.app", "HU-Erinnerung", Art.EINMALKAUF, imStore = false),
        App("fahrerlaubnis", "de.fahrerlaubnis.app", "FahrErlaubnis", Art.EINMALKAUF, imStore = false),
        App("sweety", "de.sweety.app", "SweetyApp", Art.EINMALKAUF, imStore = false),
    )

    /**
     * Exact, case-sensitive comparison on the package name. LizenzProvider treats null as "not in
     * the register" and refuses the caller.
     */
    fun nachPaket(paket: String): App? = ALLE.firstOrNull { it.paket == paket }

    /**
     * Same linear search, but on kennung; unknown identifiers give null.
     */
    fun nachKennung(kennung: String): App? = ALLE.firstOrNull { it.kennung == kennung }

    /** Alle Hausapps außer der eigenen */
    fun geschwisterVon(eigenesPaket: String): List<App> = ALLE.filter { it.paket != eigenesPaket }
}
