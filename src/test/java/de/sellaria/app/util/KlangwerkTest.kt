/*
 * Tests what Klangwerk plays, through the app harness. Every built-in sound in Klaenge.ALLE is
 * played once and its buffer is checked for length, loudness and difference from the others. An
 * own sound backed by a WAV file is played, kept in the cache, forgotten and cleaned up. The
 * top-level wavKopf builds the 44-byte header used both here and in KlangimportTest, so both tests
 * expect the same layout.
 */
package de.sellaria.app.util

import de.sellaria.app.MitApp
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Der Kopf einer WAV-Datei mit 16-Bit-PCM: 44 Byte, little-endian. */
internal fun wavKopf(abtastrate: Int, kanaele: Int, laenge: Int): ByteArray =
    ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + laenge).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(kanaele.toShort()).putInt(abtastrate)
        .putInt(abtastrate * kanaele * 2).putShort((kanaele * 2).toShort()).putShort(16)
        .put("data".toByteArray()).putInt(laenge).array()

/** Was das Klangwerk spielt: die erzeugten Klänge und die WAV-Dateien eigener Klänge. */
class KlangwerkTest : MitApp() {

    // Created on first use inside a test, after the harness has set up app.
    private val werk by lazy { Klangwerk(app) }

    /** Eine WAV-Datei wie Klangimport sie schreibt. */
    private fun wav(datei: File, abtastrate: Int, kanaele: Int, pcm: ByteArray): File {
        datei.writeBytes(wavKopf(abtastrate, kanaele, pcm.size) + pcm)
        return datei
    }

    @Test
    fun jedeKlangartKlingtEigenUndSoLangWieAngegeben() {
        Klaenge.ALLE.forEach { werk.buzzern(it, 100, rueckmeldung = false) }
        // Each buzzern call adds one buffer, so 14 buffers mean 14 built-in sounds.
        assertEquals(14, gespielt.size)
        Klaenge.ALLE.zip(gespielt).forEach { (klang, pcm) ->
            val dauer = (klang.quelle as Klangquelle.Erzeugt).dauerMs
            // The expected size is 44,100 × duration / 1000 samples times 2 bytes; e.g. 2500 ms
            // gives 220,500 bytes. The kennung is the failure message.
            assertEquals(klang.kennung, 44_100 * dauer / 1000 * 2, pcm.size)
            val werte = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            // The loudest absolute sample must exceed 8000, so no built-in sound is close to
            // silence.
            val lautester = (0 until werte.limit()).maxOf { kotlin.math.abs(werte.get(it).toInt()) }
            assertTrue(klang.kennung, lautester > 8_000)
        }
        // Comparing the buffers as lists makes the set count contents, so 14 means no two sounds
        // are the same.
        assertEquals(14, gespielt.map { it.toList() }.toSet().size)
    }

    @Test
    fun eigenerKlangSpieltDieWerteSeinerWavDateiAusDemVorrat() {
        val datei = File(app.filesDir, "eigen_1.wav")
        val pcm = ByteArray(400) { (it % 50).toByte() }
        // The WAV file is written before the Klang is built, and its path becomes the Datei
        // source.
        val klang = Klang("eigen_1", eigenerName = "Test", quelle = Klangquelle.Datei(wav(datei, 22_050, 2, pcm).path))

        werk.buzzern(klang, 50, rueckmeldung = false)
        assertArrayEquals(pcm, gespielt.last())
        // The sample rate and channel count played come from the WAV header: 22,050 Hz and stereo.
        assertEquals(22_050, formate.last().sampleRate)
        assertEquals(2, formate.last().channelCount)

        // Aufbereitet bleibt im Vorrat, bis er vergessen wird.
        val neu = ByteArray(200) { 7 }
        // Overwriting the file changes nothing while the cached buffer is kept; only after
        // vergessen("eigen_1") are the new bytes read.
        wav(datei, 22_050, 2, neu)
        werk.buzzern(klang, 50, rueckmeldung = false)
        assertArrayEquals(pcm, gespielt.last())
        werk.vergessen("eigen_1")
        werk.buzzern(klang, 50, rueckmeldung = false)
        assertArrayEquals(neu, gespielt.last())

        // Ohne lesbare Datei spielt nichts.
        datei.delete()
        // After the file is deleted and aufraeumen is called, buzzern plays nothing, so the count
        // stays at the three earlier plays.
        werk.aufraeumen()
        werk.buzzern(klang, 50, rueckmeldung = false)
        assertEquals(3, gespielt.size)
    }
}
