package de.sellaria.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Ein Eintrag eines Aktionsmenüs. */
data class MenueEintrag(
    val symbol: ImageVector,
    val text: String,
    val aufKlick: () -> Unit,
    val farbe: Color? = null,
    val aktiv: Boolean = true,
)
