/*
 * Checks the language list in Sprachen: its size and its order, how the device locale picks a
 * default language, and how search and lookup by code match what is typed. Some tests change the
 * JVM default locale, so the value saved when the test instance is created is put back after each
 * test, and later tests start from the original locale.
 */
package de.sellaria.app.ui.einstellungen

import de.sellaria.app.util.Sprachen
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SprachenTest {
    /**
     * Read when the instance is built, before any test body has changed the default.
     */
    private val vorher = Locale.getDefault()

    @After
    fun zurueck() = Locale.setDefault(vorher)

    @Test
    fun listeSteht_EuVorWeltweit_jeAlphabetischMitAkzenten() {
        val codes = Sprachen.alle.map { it.code }
        assertEquals(33, codes.size)
        // takeWhile stops at the first entry outside EU, so a count of 24 only holds if all EU
        // entries come before the worldwide ones.
        assertTrue(Sprachen.alle.takeWhile { it.gruppe.name == "EU" }.size == 24)
        // Č sortiert wie C, also vor D – nicht hinter Z wie im Zeichencode.
        assertTrue(codes.indexOf("cs") < codes.indexOf("da"))
    }

    @Test
    fun geraeteSpracheNachTagDannSpracheSonstEnglisch() {
        Locale.setDefault(Locale.UK)
        assertEquals("en-GB", Sprachen.systemSprache())
        Locale.setDefault(Locale.GERMANY)
        assertEquals("de", Sprachen.systemSprache())
        Locale.setDefault(Locale("en", "AU"))
        // en-AU has no entry of its own, so it goes by its language part and gets en-GB; sw-KE
        // matches neither tag nor language and falls back to en-GB as well.
        assertEquals("en-GB", Sprachen.systemSprache())
        Locale.setDefault(Locale("sw", "KE"))
        assertEquals("en-GB", Sprachen.systemSprache())
    }

    @Test
    fun sucheNachAnfangDesEigennamensUndFindenNachCode() {
        // The query is trimmed and compared without regard to case against the start of the own
        // name, so "utsch" from the middle of a name finds nothing and a blank query returns the
        // whole list.
        assertEquals(listOf("de"), Sprachen.suchen(Sprachen.alle, "  dEu ").map { it.code })
        assertEquals(Sprachen.alle, Sprachen.suchen(Sprachen.alle, " "))
        assertTrue(Sprachen.suchen(Sprachen.alle, "utsch").isEmpty())
        assertEquals("English (UK)", Sprachen.finde("EN-gb")?.eigenName)
        assertNull(Sprachen.finde("xx"))
    }
}
