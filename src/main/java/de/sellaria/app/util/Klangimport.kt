package de.sellaria.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.provider.OpenableColumns
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wandelt vom Nutzer gewählte Klänge in unser Einheitsformat um — 16-Bit, linear,
 * mit Kopfzeile (WAV). Was sich hier nicht dekodieren lässt, wird klar abgewiesen;
 * gespeichert wird nie eine Roh-Datei.
 */
object Klangimport {

    /** So viel Klang wird hoechstens uebernommen — dann ist Schluss. */
    const val HOECHSTENS_SEK = 10

    /** Angenommene hoechste Abtastrate; bemisst die Puffergrenze beim Dekodieren. */
    private const val ABTASTRATE_HOECHSTENS = 48000

    /** Der Ordner fuer uebernommene Klaenge im App-eigenen Speicher. */
    private const val ORDNER = "klaenge"

    fun ordner(context: Context): File =
        File(context.filesDir, ORDNER).apply { if (!exists()) mkdirs() }

    /**
     * Übernimmt eine vom Nutzer gewählte Quelle und schreibt sie als WAV in den
     * App-eigenen Ordner. Gibt den Ort der gespeicherten Datei zurück, oder
     * `null` wenn sich der Klang nicht lesen lässt.
     */
    fun laden(context: Context, quelle: Uri, kennung: String): File? {
        return runCatching {
            val welle = auspacken(context, quelle) ?: return@runCatching null
            if (welle.bytes.isEmpty()) return@runCatching null
            val ziel = File(ordner(context), "$kennung.wav")
            ziel.writeBytes(alsWav(welle))
            ziel
        }.getOrNull()
    }

    /**
     * Sucht den Dateinamen der Quelle heraus, ohne Endung und auf 40 Zeichen gekürzt.
     */
    @SuppressLint("Recycle")
    fun anzeigeName(context: Context, quelle: Uri): String? =
        runCatching {
            context.contentResolver.query(quelle, null, null, null, null)?.use { cursor ->
                val spalte = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (spalte < 0 || !cursor.moveToFirst()) return@use null
                cursor.getString(spalte)
                    ?.substringBeforeLast('.')
                    ?.take(40)
                    ?.trim()
            }
        }.getOrNull()?.takeIf { it.isNotBlank() }

    /** Löscht eine uebernommene Datei. */
    fun loeschen(context: Context, pfad: String) {
        runCatching {
            val datei = File(pfad)
            if (datei.exists()) datei.delete()
        }
    }

    /**
     * Dekodiert eine beliebige vom System unterstuetzte Audio-Datei in rohe 16-Bit-PCM.
     *
     * Die Obergrenze von [HOECHSTENS_SEK] Sekunden schuetzt den Speicher.
     */
    @SuppressLint("WrongConstant")
    private fun auspacken(context: Context, quelle: Uri): Welle? {
        val extractor = MediaExtractor()
        var decoder: MediaCodec? = null
        return try {
            extractor.setDataSource(context, quelle, null)

            val spur = (0 until extractor.trackCount).firstOrNull { idx ->
                extractor.getTrackFormat(idx).getString(MediaFormat.KEY_MIME)
                    ?.startsWith("audio/") == true
            } ?: return null

            extractor.selectTrack(spur)
            val format = extractor.getTrackFormat(spur)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: return null

            val dec = MediaCodec.createDecoderByType(mime)
            decoder = dec
            dec.configure(format, null, null, 0)
            dec.start()

            val roh = ByteArrayOutputStream()
            val info = MediaCodec.BufferInfo()
            var abtastrate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var kanaele = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            var fliesskomma = false
            var eingabeFertig = false
            var ausgabeFertig = false

            while (!ausgabeFertig && roh.size() < HOECHSTENS_SEK * ABTASTRATE_HOECHSTENS * 4) {
                if (!eingabeFertig) {
                    val idx = dec.dequeueInputBuffer(10_000)
                    if (idx >= 0) {
                        val puffer = dec.getInputBuffer(idx)
                        val gelesen = puffer?.let { extractor.readSampleData(it, 0) } ?: -1
                        if (gelesen < 0) {
                            dec.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            eingabeFertig = true
                        } else {
                            dec.queueInputBuffer(idx, 0, gelesen, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }

                when (val ausgabeIdx = dec.dequeueOutputBuffer(info, 10_000)) {
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        val neu = dec.outputFormat
                        abtastrate = neu.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        kanaele = neu.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        fliesskomma = runCatching {
                            neu.getInteger(MediaFormat.KEY_PCM_ENCODING) ==
                                android.media.AudioFormat.ENCODING_PCM_FLOAT
                        }.getOrDefault(false)
                    }
                    MediaCodec.INFO_TRY_AGAIN_LATER -> Unit
                    else -> {
                        if (ausgabeIdx >= 0) {
                            val puffer = dec.getOutputBuffer(ausgabeIdx)
                            if (puffer != null && info.size > 0) {
                                val bytes = ByteArray(info.size)
                                puffer.position(info.offset)
                                puffer.get(bytes, 0, info.size)
                                roh.write(
                                    if (fliesskomma) fliesskommaZu16Bit(bytes) else bytes
                                )
                            }
                            dec.releaseOutputBuffer(ausgabeIdx, false)
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                ausgabeFertig = true
                            }
                        }
                    }
                }
            }

            // Auf hoechstens HOECHSTENS_SEK Sekunden und ganze Frames kuerzen.
            val alles = roh.toByteArray()
            val grenze = abtastrate * kanaele * 2 * HOECHSTENS_SEK
            val pcm = if (alles.size > grenze) {
                alles.copyOf(grenze - grenze % (kanaele * 2))
            } else {
                alles.copyOf(alles.size - alles.size % (kanaele * 2))
            }
            if (pcm.isEmpty()) null else Welle(pcm, abtastrate, kanaele)
        } catch (e: Exception) {
            null
        } finally {
            runCatching { decoder?.stop() }
            runCatching { decoder?.release() }
            runCatching { extractor.release() }
        }
    }

    /** Gleitkommawerte aufs feste 16-Bit-Format bringen. */
    private fun fliesskommaZu16Bit(roh: ByteArray): ByteArray {
        val floats = ByteBuffer.wrap(roh).order(ByteOrder.nativeOrder()).asFloatBuffer()
        val aus = ByteBuffer.allocate(floats.remaining() * 2).order(ByteOrder.LITTLE_ENDIAN)
        while (floats.hasRemaining()) {
            val wert = (floats.get().coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt()
            aus.putShort(wert.toShort())
        }
        return aus.array()
    }

    /** Kopfzeile für den fertigen Klang — damit ist es eine WAV-Datei. */
    private fun alsWav(welle: Welle): ByteArray {
        val daten = welle.bytes
        val kopf = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        val bytesProSek = welle.abtastrate * welle.kanaele * 2
        kopf.put("RIFF".toByteArray()).putInt(36 + daten.size)
            .put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1)
            .putShort(welle.kanaele.toShort()).putInt(welle.abtastrate)
            .putInt(bytesProSek).putShort((welle.kanaele * 2).toShort()).putShort(16)
            .put("data".toByteArray()).putInt(daten.size)
        return kopf.array() + daten
    }

    /** Ein Stück rohe 16-Bit-PCM samt dem, was man zum Hoeren und Abspielen braucht. */
    private data class Welle(
        val bytes: ByteArray,
        val abtastrate: Int,
        val kanaele: Int,
    )
}
