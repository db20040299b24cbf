/*
 * Flat row-major grid of dark modules; coordinates outside 0 until breite read as not dark.
 */
package de.dorrelix.lizenz

/** Quadratische QR-Matrix, zeilenweise abgelegt. */
class QrMatrix(
    val breite: Int,
    private val felder: BooleanArray,
) {
    fun istDunkel(x: Int, y: Int): Boolean =
        x in 0 until breite && y in 0 until breite && felder[y * breite + x]
}
