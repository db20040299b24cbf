/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix and flattens it row by row into a
 * QrMatrix; any thrown exception yields null instead.
 */
package de.dorrelix.lizenz

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Erzeugt aus einem Text eine QR-Matrix; null, wenn das Kodieren scheitert. */
object QrErzeuger {
    fun erzeuge(inhalt: String, groesse: Int = 45): QrMatrix? =
        try {
            val hinweise = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.MARGIN to 1,
            )
            val bild = QRCodeWriter().encode(
                inhalt, BarcodeFormat.QR_CODE, groesse, groesse, hinweise,
            )
            val breite = bild.width
            val hoehe = bild.height
            // Index i is column i % breite and row i / breite; with breite 45, i = 91 reads x 1, y
            // 2.
            QrMatrix(breite, BooleanArray(breite * hoehe) { i ->
                bild.get(i % breite, i / breite)
            })
        } catch (_: Throwable) {
            null
        }
}
