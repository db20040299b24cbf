/*
 * Wraps list rows in a horizontal swipe that slides the row aside to reveal a delete target
 * underneath. A WischZustand created once per list by rememberWischZustand records which row is
 * open, by its kennung, and which row gets the one-time hint. Each row keeps its own Animatable
 * offset. Drag steps and drag end are handed to VersatzSchieben and WischEinrasten as coroutine
 * blocks. Effects on the shared fields close this row when another opens and play the hint.
 */
package de.sellaria.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.R
import de.sellaria.app.ui.theme.Haus
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Die Erstnutzer-Andeutung läuft nur einmal pro Prozess.
private var andeutungGelaufen = false

/**
 * Width of the delete target, converted to pixels per density in each row; the hint distance and
 * the tap threshold are both fractions of it.
 */
private val LOESCH_BREITE = 96.dp

/**
 * Liefert den gemeinsamen Wisch-Zustand einer Liste. Ist `ersteZeile`
 * gesetzt, wird sie einmalig für die Andeutung vorgemerkt.
 */
@Composable
fun rememberWischZustand(ersteZeile: String?): WischZustand {
    // remember keeps one state object for the whole list, so every row given this object sees the
    // same offen and andeutungFuer.
    val zustand = remember { WischZustand() }
    // Keyed on ersteZeile, so the check reruns when the first row changes. The process-wide flag
    // and the null check mark at most one row per process.
    LaunchedEffect(ersteZeile) {
        if (ersteZeile != null && !andeutungGelaufen && zustand.andeutungFuer == null) {
            andeutungGelaufen = true
            zustand.andeutungFuer = ersteZeile
        }
    }
    return zustand
}

/**
 * Wischen-zum-Löschen mit horizontalem Swipe.
 *
 * Eine Zeile schiebt sich per Swipe und zeigt darunter den
 * Papierkorb. Ist er zu mehr als der Hälfte von `LOESCH_BREITE`
 * sichtbar, schließt ein Tipp darauf die Zeile und ruft `aufLoeschen`.
 */
@Composable
fun WischbarZumLoeschen(
    kennung: String,
    zustand: WischZustand,
    aufLoeschen: () -> Unit,
    modifier: Modifier = Modifier,
    inhalt: @Composable () -> Unit,
) {
    val farben = Haus.farben
    val density = LocalDensity.current
    val loeschBreitePx = with(density) { LOESCH_BREITE.toPx() }
    val scope = rememberCoroutineScope()

    // Offset in Pixeln: negativ ⇒ Wisch nach links.
    val versatz = remember { Animatable(0f) }
    // Recomputed on every recomposition; the close effect and the drag-end block use the value
    // captured at the last composition.
    val istOffen = zustand.offen == kennung

    // Runs whenever offen changes. A row that is not the open one but is still shifted animates
    // back to 0 over 220 ms, so only one row stays open.
    LaunchedEffect(zustand.offen) {
        if (!istOffen && versatz.value != 0f) {
            versatz.animateTo(0f, tween(durationMillis = 220))
        }
    }

    // Einmalige Erstnutzer-Andeutung: ist diese Zeile dafür vorgemerkt,
    // rutscht sie kurz an, der Papierkorb kommt zum Vorschein.
    LaunchedEffect(zustand.andeutungFuer) {
        // Every row observes the hint field, but only the marked row animates.
        if (zustand.andeutungFuer != kennung) return@LaunchedEffect
        delay(600)
        // Example: at 96 dp and density 2.75, loeschBreitePx is 264, so the row slides to -145.2
        // px. That is past the 132 px tap threshold, so the target is briefly clickable.
        versatz.animateTo(-loeschBreitePx * 0.55f, tween(durationMillis = 420))
        delay(700)
        versatz.animateTo(0f, tween(durationMillis = 380))
        zustand.andeutungFuer = ""
    }

    Box(modifier = modifier.fillMaxWidth()) {
        // Hintergrund: Papierkorb, nur sichtbar bei ausgelenktem
        // Versatz.
        Row(
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(10.dp))
                .background(farben.loeschen),
            horizontalArrangement = if (versatz.value <= 0f) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Half the target width in pixels; below that offset the tap is disabled, so tapping a
            // slightly shifted row does nothing.
            val genugSichtbar = abs(versatz.value) > loeschBreitePx * 0.5f
            Column(
                modifier = Modifier
                    .width(LOESCH_BREITE)
                    .fillMaxHeight()
                    .clickable(enabled = genugSichtbar) {
                        // Clearing offen lets this row's close effect slide it back to 0 on the
                        // next recomposition.
                        zustand.offen = null
                        aufLoeschen()
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Icon(
                    Icons.Filled.Delete,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(22.dp),
                )
                Text(
                    stringResource(R.string.klang_loeschen),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Eigentliche Zeile (horizontaler Swipe).
        val ziehZustand = rememberDraggableState { v ->
            scope.launch(block = VersatzSchieben(versatz, v, loeschBreitePx))
        }
        // Declared after the background so it is drawn on top of it. The offset lambda reads
        // versatz during layout. On drag end, the istOffen value from the last composition is
        // passed to WischEinrasten.
        Box(
            modifier = Modifier
                .offset { IntOffset(versatz.value.roundToInt(), 0) }
                .draggable(
                    state = ziehZustand,
                    orientation = Orientation.Horizontal,
                    onDragStopped = {
                        scope.launch(
                            block = WischEinrasten(
                                versatz,
                                loeschBreitePx,
                                zustand,
                                kennung,
                                istOffen,
                            ),
                        )
                    },
                ),
        ) { inhalt() }
    }
}
