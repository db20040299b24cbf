/*
 * Holds a fixed list of languages, sorts it once by group and then by German collation of the
 * native name, and offers lookups on that sorted list: a default from the device locale, a
 * case-insensitive code match, and a prefix search. The first read of alle, directly or through
 * systemSprache or finde, triggers the sort.
 */
package de.sellaria.app.util

import java.text.Collator
import java.util.Locale

/** Sortierte Sprachliste. */
object Sprachen {

    private val EU = Sprachgruppe.EU
    private val WELT = Sprachgruppe.WELTWEIT

    private val grundliste = listOf(
        Sprache("bg", "🇧🇬", "Български", EU),
        Sprache("hr", "🇭🇷", "Hrvatski", EU),
        Sprache("cs", "🇨🇿", "Čeština", EU),
        Sprache("da", "🇩🇰", "Dansk", EU),
        Sprache("nl", "🇳🇱", "Nederlands", EU),
        Sprache("en-GB", "🇬🇧", "English (UK)", EU),
        Sprache("et", "🇪🇪", "Eesti", EU),
        Sprache("fi", "🇫🇮", "Suomi", EU),
        Sprache("fr", "🇫🇷", "Français", EU),
        Sprache("de", "🇩🇪", "Deutsch", EU),
        Sprache("el", "🇬🇷", "Ελληνικά", EU),
        Sprache("hu", "🇭🇺", "Magyar", EU),
        Sprache("ga", "🇮🇪", "Gaeilge", EU),
        Sprache("it", "🇮🇹", "Italiano", EU),
        Sprache("lv", "🇱🇻", "Latviešu", EU),
        Sprache("lt", "🇱🇹", "Lietuvių", EU),
        Sprache("mt", "🇲🇹", "Malti", EU),
        Sprache("pl", "🇵🇱", "Polski", EU),
        Sprache("pt", "🇵🇹", "Português", EU),
        Sprache("ro", "🇷🇴", "Română", EU),
        Sprache("sk", "🇸🇰", "Slovenčina", EU),
        Sprache("sl", "🇸🇮", "Slovenščina", EU),
        Sprache("es", "🇪🇸", "Español", EU),
        Sprache("sv", "🇸🇪", "Svenska", EU),
        Sprache("zh", "🇨🇳", "中文", WELT),
        Sprache("ar", "🇸🇦", "العربية", WELT),
        Sprache("ru", "🇷🇺", "Русский", WELT),
        Sprache("hi", "🇮🇳", "हिन्दी", WELT),
        Sprache("ja", "🇯🇵", "日本語", WELT),
        Sprache("tr", "🇹🇷", "Türkçe", WELT),
        Sprache("en-US", "🇺🇸", "English (US)", WELT),
        Sprache("ku", "🇹🇷", "Kurdî (Kurmancî)", WELT),
        Sprache("ckb", "🇹🇷", "Kurdî (Soranî)", WELT),
    )

    /**
     * Sortierte Sprachliste (EU zuerst, dann weltweit, je alphabetisch nach Eigenname).
     * Wird erst beim ersten Zugriff sortiert.
     */
    val alle: List<Sprache> by lazy {
        val collator = Collator.getInstance(Locale.GERMAN).apply {
            // SECONDARY strength ignores case but still orders by accents.
            strength = Collator.SECONDARY
        }
        // Ordinal order puts EU (0) before WELTWEIT (1).
        val nachGruppe = compareBy<Sprache> { it.gruppe.ordinal }
        grundliste.sortedWith(Comparator { a, b -> nachGruppe.compare(a, b).let {
            // Ties within a group fall back to the collator, so for example Dansk sorts before
            // Deutsch.
            if (it != 0) it else collator.compare(a.eigenName, b.eigenName)
        } })
    }

    /** Standard = Handy-Sprache, wenn darunter, sonst Englisch (UK), sonst Deutsch. */
    fun systemSprache(): String {
        val l = Locale.getDefault()
        // The exact tag is tried first, so a device set to en-GB matches en-GB directly.
        alle.firstOrNull { it.code.equals(l.toLanguageTag(), true) }?.let { return it.code }
        // Then the language alone is tried: de-AT matches de, and en-IE gets the first entry
        // starting with en-, which is English (UK) because EU entries come first.
        alle.firstOrNull { it.code.equals(l.language, true) || it.code.startsWith("${l.language}-", true) }?.let { return it.code }
        // Without any match, the first en entry in sorted order is English (UK); de is returned
        // only if no en entry exists.
        return alle.firstOrNull { it.code.startsWith("en", true) }?.code ?: "de"
    }

    /** Sprache zu einem ISO-Code finden (null bei unbekanntem Code). */
    fun finde(code: String): Sprache? = alle.firstOrNull { it.code.equals(code, true) }

    /** Suche: Eigenname startet mit Eingabe (ohne Gross/Klein). */
    fun suchen(liste: List<Sprache>, suche: String): List<Sprache> {
        val needle = suche.trim()
        // Blank or whitespace-only input returns the given list unfiltered.
        if (needle.isEmpty()) return liste
        return liste.filter { it.eigenName.startsWith(needle, ignoreCase = true) }
    }
}
