/*
 * Draws a brand-coloured surface. It clips to the given shape, fills it with a diagonal gradient,
 * scatters faint timer icons from the fixed DekoLeiste list, and then places the caller's content
 * on top. MarkenFlaecheFuellend reuses it with square corners at full size. Glanzlicht is a
 * separate BoxScope overlay that callers can place inside the content to brighten the top edge.
 */
package de.sellaria.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import de.sellaria.app.ui.theme.Haus

/**
 * Gradient-Fläche in Markenfarben mit verstreuten, halbtransparenten
 * Uhr-Symbolen. Der Inhalt wird darüber gesetzt.
 */
@Composable
fun MarkenFlaeche(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(14.dp),
    inhalt: @Composable BoxScope.() -> Unit,
) {
    // The theme colours are read once here and used for both the gradient and the icon tint.
    val f = Haus.farben
    // Clipping comes before the background so the gradient follows the shape's corners.
    // Offset.Infinite as the end point makes the gradient run to the bottom-right corner at any
    // size. Each icon's relative position maps to a bias by v*2-1: for example, x 0.05 gives -0.9
    // and y 0.70 gives 0.4, so 0 is the left or top edge and 1 is the right or bottom edge.
    Box(
        modifier = modifier
            .clip(shape)
            .background(
                Brush.linearGradient(
                    listOf(f.verlaufOben, f.verlaufUnten),
                    start = Offset.Zero, end = Offset.Infinite,
                ),
            ),
    ) {
        // die Uhr-Symbole halbtransparent über den Verlauf legen
        DekoLeiste.forEach { deko ->
            Icon(
                imageVector = Icons.Filled.Timer,
                contentDescription = null,
                modifier = Modifier
                    .align(
                        BiasAlignment(
                            horizontalBias = deko.x * 2f - 1f,
                            verticalBias = deko.y * 2f - 1f,
                        ),
                    )
                    .size(deko.groesse.dp)
                    .alpha(deko.deckkraft),
                tint = f.aufVerlauf,
            )
        }
        // Box stacks its children in call order, so calling the content after the icons draws it
        // above them.
        inhalt()
    }
}

/** Weiches Glanzlicht oben drauf, dezent. */
@Composable
fun BoxScope.Glanzlicht(hoehe: Int = 15) {
    // The highlight is pinned to the top across the full width and is hoehe dp tall (15 by
    // default). It fades from white at 0.19 alpha to transparent. It needs a BoxScope, and it
    // covers any sibling composed before it.
    Box(
        modifier = Modifier
            .align(BiasAlignment(0f, -1f))
            .fillMaxWidth()
            .height(hoehe.dp)
            .background(
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.19f), Color.Transparent)),
            ),
    )
}

/**
 * Variante ohne Rundung, die den ganzen verfügbaren Platz füllt.
 */
@Composable
fun MarkenFlaecheFuellend(
    modifier: Modifier = Modifier,
    inhalt: @Composable BoxScope.() -> Unit,
) = MarkenFlaeche(
    modifier = modifier.fillMaxSize(),
    shape = RoundedCornerShape(0.dp),
    inhalt = inhalt,
)

/**
 * Ein Uhr-Symbol an Position [x]/[y] (links-oben bis rechts-unten in 0..1),
 * [groesse] in dp, [deckkraft] 0..1.
 */
private data class UhrDeko(
    val x: Float,
    val y: Float,
    val groesse: Int,
    val deckkraft: Float,
)

/**
 * Verstreute Uhr-Symbole über die Fläche, unterschiedlich gross.
 * Positionen in Relation 0..1, skaliert auf Breite/Hoehe.
 */
private val DekoLeiste = listOf(
    UhrDeko(0.05f, 0.30f, 18, 0.12f),
    UhrDeko(0.25f, 0.70f, 14, 0.10f),
    UhrDeko(0.50f, 0.20f, 16, 0.11f),
    UhrDeko(0.75f, 0.60f, 12, 0.09f),
    UhrDeko(0.95f, 0.35f, 15, 0.10f),
)
