package de.sellaria.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Geteilter Zustand für wischbare Zeilen: welche Zeile gerade offen ist und für welche
 * Zeile gerade nur eine Andeutung gezeigt wird.
 */
class WischZustand {
    /** Kennung der gerade offenen Zeile; null = keine. */
    var offen: String? by mutableStateOf(null)
        internal set

    /** Kennung der Zeile, für die gerade eine Andeutung gezeigt wird; null = keine. */
    var andeutungFuer: String? by mutableStateOf(null)
        internal set
}
