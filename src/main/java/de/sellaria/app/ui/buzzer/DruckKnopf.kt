/*
 * Draws a round buzzer as two nested circles and handles presses through DruckAblauf, which shares
 * this composable's remembered pressed flag. DruckAblauf writes the flag, which recomposes the
 * button: the inner area turns darker and the gloss disappears while the finger is down.
 */
package de.sellaria.app.ui.buzzer

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.ui.components.Glanzlicht
import de.sellaria.app.ui.theme.Masse
import de.sellaria.app.ui.theme.aufFarbe

/**
 * Der große runde Buzzer-Knopf: ein dunkler Ring um die Fläche in [farbe], oben ein Glanz.
 * Gedrückt wird die Fläche dunkler, solange der Finger liegt.
 */
@Composable
fun DruckKnopf(
    text: String,
    farbe: Color,
    aufDruck: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This one flag is shared with DruckAblauf. remember keeps it across recompositions.
    val gedrueckt = remember { mutableStateOf(false) }
    // A fraction of 0.25 moves the colour a quarter of the way to black. The ring uses 0.45, so it
    // stays darker than even the pressed area.
    val flaeche = if (gedrueckt.value) lerp(farbe, Color.Black, 0.25f) else farbe
    Box(
        modifier = modifier
            .size(Masse.KnopfGroesse.dp)
            .clip(CircleShape)
            .background(lerp(farbe, Color.Black, 0.45f))
            .pointerInput(aufDruck) {
                // Keying on aufDruck restarts gesture detection whenever a new callback is passed,
                // so the newest action runs. The action fires at touch-down, not on release.
                detectTapGestures(onPress = DruckAblauf(aufDruck, gedrueckt))
            },
        contentAlignment = Alignment.Center,
    ) {
        // The inner circle is inset by KnopfRand, and the outer box's darker background shows
        // through that gap as the ring.
        Box(
            modifier = Modifier
                .padding(Masse.KnopfRand.dp)
                .fillMaxSize()
                .clip(CircleShape)
                .background(flaeche),
            contentAlignment = Alignment.Center,
        ) {
            if (!gedrueckt.value) Glanzlicht(Masse.GlanzHoehe)
            // The text colour comes from the current flaeche, so it adjusts to the darkened
            // pressed colour.
            Text(text, color = aufFarbe(flaeche), fontSize = 34.sp, fontWeight = FontWeight.Bold)
        }
    }
}
