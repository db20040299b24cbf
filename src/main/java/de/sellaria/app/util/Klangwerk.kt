package de.sellaria.app.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.VibrationEffect
import android.os.Vibrator
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sign
import kotlin.math.sin

/**
 * Spielt die Klänge ab: eingebaute werden als 16-Bit-PCM erzeugt, eigene aus den
 * WAV-Dateien des [Klangimport] gelesen. Einmal Aufbereitetes bleibt im Vorrat,
 * bis es [vergessen] oder mit [aufraeumen] freigegeben wird.
 */
class Klangwerk(context: Context) {

    private val anwendung = context.applicationContext

    /** Aufbereitete Klänge je Kennung. */
    private val vorrat = HashMap<String, Pcm>()

    /** Die gerade spielende Spur. */
    private var spur: AudioTrack? = null

    /** Spielt den Klang mit [lautstaerke] (0..100) und rüttelt kurz, wenn [rueckmeldung] an ist. */
    fun buzzern(klang: Klang, lautstaerke: Int, rueckmeldung: Boolean) {
        aufbereiten(klang)?.let { abspielen(it, lautstaerke.coerceIn(0, 100) / 100f) }
        if (rueckmeldung) {
            anwendung.getSystemService(Vibrator::class.java)
                ?.vibrate(VibrationEffect.createOneShot(RUETTEL_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    /** Bereitet den Klang auf und legt ihn in den Vorrat. */
    fun vorbereiten(klang: Klang) {
        aufbereiten(klang)
    }

    /** Der Klang aus dem Vorrat oder frisch aufbereitet; null, wenn seine Datei nicht lesbar ist. */
    private fun aufbereiten(klang: Klang): Pcm? = vorrat[klang.kennung] ?: when (val quelle = klang.quelle) {
        is Klangquelle.Erzeugt -> erzeugen(quelle.art, quelle.dauerMs)
        is Klangquelle.Datei -> wavLesen(File(quelle.pfad))
    }?.also { vorrat[klang.kennung] = it }

    /** Nimmt einen Klang aus dem Vorrat. */
    fun vergessen(kennung: String) {
        vorrat.remove(kennung)
    }

    /** Hält die Wiedergabe an und gibt alles frei. */
    fun aufraeumen() {
        spur?.release()
        spur = null
        vorrat.clear()
    }

    private fun abspielen(pcm: Pcm, lautstaerke: Float) {
        spur?.release()
        val kanalmaske = if (pcm.kanaele == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val mindestens = AudioTrack.getMinBufferSize(pcm.abtastrate, kanalmaske, AudioFormat.ENCODING_PCM_16BIT)
        val neu = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(pcm.abtastrate)
                    .setChannelMask(kanalmaske)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build(),
            )
            .setBufferSizeInBytes(maxOf(mindestens, pcm.bytes.size))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        spur = neu
        neu.setVolume(lautstaerke)
        neu.play()
        neu.write(pcm.bytes, 0, pcm.bytes.size)
    }

    /** Rohe 16-Bit-PCM, little-endian, mit Abtastrate und Kanalzahl. */
    private class Pcm(val bytes: ByteArray, val abtastrate: Int, val kanaele: Int)

    private companion object {
        const val ABTASTRATE = 44100
        private const val RUETTEL_MS = 80L
        private const val WAV_KOPF = 44

        /** Erzeugt den eingebauten Klang als Mono-PCM; jede [Klangart] hat ihre eigene Form. */
        fun erzeugen(art: Klangart, dauerMs: Int): Pcm {
            val anzahl = ABTASTRATE * dauerMs / 1000
            val aus = ByteBuffer.allocate(anzahl * 2).order(ByteOrder.LITTLE_ENDIAN)
            for (i in 0 until anzahl) {
                val t = i.toDouble() / ABTASTRATE
                val anteil = i.toDouble() / anzahl
                // Kurze Rampen am Anfang und Ende vermeiden Knackser.
                val rampe = minOf(1.0, i / 200.0, (anzahl - i) / 200.0)
                val wert = (form(art, t, anteil) * rampe).coerceIn(-1.0, 1.0)
                aus.putShort((wert * 0.9 * Short.MAX_VALUE).toInt().toShort())
            }
            return Pcm(aus.array(), ABTASTRATE, 1)
        }

        private fun ton(hz: Double, t: Double) = sin(2 * PI * hz * t)
        private fun rechteck(hz: Double, t: Double) = sign(ton(hz, t))
        private fun saege(hz: Double, t: Double) = 2 * ((hz * t) % 1.0) - 1

        private fun form(art: Klangart, t: Double, anteil: Double): Double = when (art) {
            Klangart.NORMAL -> 0.6 * rechteck(440.0, t) + 0.3 * ton(880.0, t)
            Klangart.KURZ_ELEKTRISCH -> saege(220.0, t)
            Klangart.KURZ_HELL -> ton(1760.0, t) * exp(-6 * anteil)
            Klangart.LANG_ELEKTRISCH -> 0.7 * rechteck(150.0, t) + 0.3 * saege(300.0, t)
            Klangart.DING_DONG -> ton(if (anteil < 0.5) 660.0 else 520.0, t) * exp(-5 * ((anteil * 2) % 1.0))
            Klangart.SHOW -> ton(400.0 + 800.0 * anteil, t)
            Klangart.SUMMER -> rechteck(300.0, t) * (0.6 + 0.4 * ton(30.0, t))
            Klangart.HUPE -> 0.5 * ton(400.0, t) + 0.5 * ton(500.0, t)
            Klangart.GLOCKE -> (0.7 * ton(1200.0, t) + 0.3 * ton(2400.0, t)) * exp(-4 * anteil)
            Klangart.GONG -> (0.6 * ton(110.0, t) + 0.4 * ton(165.0, t)) * exp(-2 * anteil)
            Klangart.ALARM -> ton(if ((t / 0.15).toInt() % 2 == 0) 800.0 else 1000.0, t)
            Klangart.QUIZ -> ton(listOf(523.0, 659.0, 784.0)[minOf(2, (anteil * 3).toInt())], t)
            Klangart.HOLZ -> ton(1000.0, t) * exp(-25 * anteil)
            Klangart.KLAR -> ton(1000.0, t)
        }

        /** Liest eine WAV-Datei des [Klangimport] (44 Byte Kopf, 16-Bit-PCM); null, wenn das nicht geht. */
        fun wavLesen(datei: File): Pcm? {
            val roh = runCatching { datei.readBytes() }.getOrNull() ?: return null
            if (roh.size <= WAV_KOPF) return null
            val kopf = ByteBuffer.wrap(roh, 0, WAV_KOPF).order(ByteOrder.LITTLE_ENDIAN)
            return Pcm(roh.copyOfRange(WAV_KOPF, roh.size), kopf.getInt(24), kopf.getShort(22).toInt())
        }
    }
}
