package de.sellaria.app.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/** Ein Tab-Eintrag: Symbol, Beschriftung, ob der Tab gerade aktiv ist, und die Aktion beim Klick. */
data class TabEintrag(
    val symbol: ImageVector,
    val beschriftung: String,
    val aktiv: Boolean,
    val aufKlick: () -> Unit,
)
