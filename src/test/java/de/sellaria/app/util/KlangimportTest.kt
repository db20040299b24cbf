/*
 * Unit tests for Klangimport.laden under Robolectric. Each case registers a track for a file uri
 * with ShadowMediaExtractor. The pass-through decoder set up before every test returns the track
 * bytes as decoded output, and the written WAV is read back. They check the header against
 * wavKopf, float to 16-bit conversion, the 10-second cap cut at whole frames, and null for empty
 * input.
 */
package de.sellaria.app.util

import android.content.Context
import android.media.AudioFormat
import android.media.MediaFormat
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** Klangimport: WAV-Kopf, Gleitkomma zu 16 Bit und die Grenze von 10 Sekunden. */
@RunWith(RobolectricTestRunner::class)
class KlangimportTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun decoder() {
        // Der "Decoder" reicht die Werte durch: die Spur enthält schon PCM.
        ShadowMediaCodec.addDecoder("audio/mpeg", ShadowMediaCodec.CodecConfig(4096, 4096) { ein, aus -> aus.put(ein) })
    }

    /**
     * The name is used for the cache file, for the name passed to laden and, as the first test
     * shows, for <name>.wav in Klangimport.ordner. A null result from laden passes through as
     * null.
     */
    private fun laden(name: String, format: MediaFormat, daten: ByteArray): ByteArray? {
        val uri = Uri.fromFile(File(app.cacheDir, name))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri), format, daten)
        return Klangimport.laden(app, uri, name)?.readBytes()
    }

    /**
     * WAV stores values little-endian, so the test buffers use that byte order too.
     */
    private fun le(groesse: Int) = ByteBuffer.allocate(groesse).order(ByteOrder.LITTLE_ENDIAN)

    @Test
    fun wavKopfBeschreibtDieWerte() {
        val pcm = ByteArray(1000) { it.toByte() }
        val wav = laden("a", MediaFormat.createAudioFormat("audio/mpeg", 22_050, 2), pcm)!!
        assertArrayEquals(wavKopf(22_050, 2, 1000), wav.copyOf(44))
        assertArrayEquals(pcm, wav.copyOfRange(44, wav.size))
        assertArrayEquals(wav, File(Klangimport.ordner(app), "a.wav").readBytes())
    }

    @Test
    fun gleitkommaWirdBegrenztUnd16Bit() {
        val format = MediaFormat.createAudioFormat("audio/mpeg", 8_000, 1).apply {
            setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_FLOAT)
        }
        // Four floats of 4 bytes each need 16 bytes.
        val floats = le(16).apply { asFloatBuffer().put(floatArrayOf(0.5f, -1.5f, 1f, 0f)) }.array()
        val wav = laden("b", format, floats)!!
        val werte = ByteBuffer.wrap(wav, 44, wav.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // 0.5 × 32,767 = 16,383.5 becomes 16,383; −1.5 is clamped to −1 and gives −32,767, not
        // −32,768; 1 gives 32,767.
        assertEquals(listOf<Short>(16_383, -32_767, 32_767, 0), (0 until werte.remaining()).map { werte.get(it) })
    }

    @Test
    fun hoechstensZehnSekundenInGanzenFramesUndLeerGehtNicht() {
        // At 8000 Hz mono, 2 bytes per sample make 16,000 bytes a second, so 12 s is 192,000 bytes
        // and the 10 s cap keeps 160,000 plus the 44-byte header.
        val zwoelfSek = ByteArray(8_000 * 2 * 12) { 1 }
        assertEquals(44 + 8_000 * 2 * 10, laden("c", MediaFormat.createAudioFormat("audio/mpeg", 8_000, 1), zwoelfSek)!!.size)
        // Ein halber Stereo-Frame am Ende fällt weg.
        assertEquals(44 + 8, laden("d", MediaFormat.createAudioFormat("audio/mpeg", 8_000, 2), ByteArray(10) { 1 })!!.size)
        // A track with no bytes produces no file and laden returns null.
        assertNull(laden("e", MediaFormat.createAudioFormat("audio/mpeg", 8_000, 1), ByteArray(0)))
    }
}
