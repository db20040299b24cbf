/*
 * Wraps a private SharedPreferences file holding the purchase flag, subscription flag, voucher
 * booking time and first-start time. Nothing is cached in the object. Every getter reads the file,
 * and every setter writes immediately with apply(), so separate instances share the same state.
 */
package de.dorrelix.lizenz

import android.content.Context
import android.content.SharedPreferences

/**
 * Der lokale Lizenz-Stand in den SharedPreferences.
 */
class LizenzSpeicher(context: Context) {

    /**
     * Using the application context keeps this instance from holding on to a passed-in activity.
     */
    private val ablage = context.applicationContext
        .getSharedPreferences("dorrelix_lizenz", Context.MODE_PRIVATE)

    var gekauft: Boolean
        get() = ablage.getBoolean(GEKAUFT, false)
        set(wert) { ablage.edit().putBoolean(GEKAUFT, wert).apply() }

    var abo: Boolean
        get() = ablage.getBoolean(ABO, false)
        set(wert) { ablage.edit().putBoolean(ABO, wert).apply() }

    /** Wann der Gutschein gebucht wurde; 0 = keiner */
    var gutscheinSeit: Long
        get() = ablage.getLong(GUTSCHEIN_SEIT, 0L)
        set(wert) { ablage.edit().putLong(GUTSCHEIN_SEIT, wert).apply() }

    /** Zeitpunkt des ersten Starts; wird nur einmal gesetzt */
    val erstStartAm: Long get() = ablage.getLong(ERST_START, 0L)

    /**
     * Write-once: the value is stored only while the saved one is 0 or negative. For example, 0
     * then 5000 stores 5000, and a later 9000 is ignored.
     */
    fun setErstStartAm(wert: Long) {
        if (erstStartAm <= 0L) ablage.edit().putLong(ERST_START, wert).apply()
    }

    fun gutscheinBuchen() {
        // An existing booking keeps its original timestamp, so repeated calls are harmless.
        if (gutscheinSeit <= 0L) gutscheinSeit = System.currentTimeMillis()
    }

    fun gutscheinZurueckgeben() {
        // Resetting to 0 matches the getter's "no voucher" default.
        gutscheinSeit = 0L
    }

    /** Übernimmt das Ergebnis der Play-Abfrage. */
    fun playErgebnisUebernehmen(gekauft: Boolean, abo: Boolean) {
        // Each assignment commits separately through its own apply().
        this.gekauft = gekauft
        this.abo = abo
    }

    /**
     * These key strings are the stored identity. Renaming one makes previously saved values
     * unreadable.
     */
    private companion object {
        const val GEKAUFT = "gekauft"
        const val ABO = "abo"
        const val GUTSCHEIN_SEIT = "gutschein_seit"
        const val ERST_START = "erst_start_am"
    }
}
