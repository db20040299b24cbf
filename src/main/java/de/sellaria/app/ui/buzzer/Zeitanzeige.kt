/*
 * Renders the time-limit panel: a row with the remaining time, a status line, the total time, and
 * toggle and reset buttons, with a progress bar beneath it. All values come from the given
 * Zeitstand. The composable keeps no state of its own and reports taps only through its two
 * callbacks. One accent colour switches to the delete colour when the time has run out, or while
 * it runs with five seconds or less left. Both the large time text and the bar use that colour.
 */
package de.sellaria.app.ui.buzzer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.R
import de.sellaria.app.ui.Zeitstand
import de.sellaria.app.ui.components.SymbolKnopf
import de.sellaria.app.ui.theme.Haus
import kotlin.math.ceil

// Anzeige und Steuerung des Zeitlimits. Zeigt die verbleibende Zeit und warnt in den
// letzten Sekunden in der Loeschfarbe.

private const val WARNUNG_AB_SEK = 5

/**
 * Zeitanzeige mit Play/Pause und Zuruecksetzen.
 * Fortschritt ueber einen Bruchteil der Breite.
 */
@Composable
fun Zeitanzeige(
    stand: Zeitstand,
    aufUmschalten: () -> Unit,
    aufZuruecksetzen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // A paused timer never warns, even with little time left; only a running or expired one does.
    val warnung = stand.abgelaufen || (stand.laeuft && stand.restSek <= WARNUNG_AB_SEK)
    val akzent = if (warnung) farben.loeschen else farben.text

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Tapping anywhere in the row and tapping the play/pause button both call the same
        // aufUmschalten callback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = aufUmschalten),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(zeitText(stand.restMs), color = akzent, fontSize = 34.sp, fontWeight = FontWeight.Bold)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
            ) {
                // Expiry is checked first, so an expired timer shows the expired text even if
                // laeuft is still true.
                val status = when {
                    stand.abgelaufen -> stringResource(R.string.zeit_abgelaufen)
                    stand.laeuft -> stringResource(R.string.zeit_laeuft)
                    else -> stringResource(R.string.zeit_bereit)
                }
                Text(
                    status,
                    color = if (warnung) farben.loeschen else farben.nebentext,
                    fontSize = 12.sp,
                )
                Text(
                    stringResource(R.string.zeit_von_format, zeitText(stand.gesamtMs)),
                    color = farben.nebentext,
                    fontSize = 11.sp,
                )
            }
            SymbolKnopf(
                if (stand.laeuft) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                stringResource(if (stand.laeuft) R.string.zeit_anhalten else R.string.zeit_weiter),
                aufUmschalten,
                groesse = 24,
            )
            SymbolKnopf(
                Icons.Filled.Restore,
                stringResource(R.string.zeit_zuruecksetzen),
                aufZuruecksetzen,
                groesse = 22,
            )
        }
        // The bar gets the same accent as the time text, so it also turns to the warning colour.
        Fortschrittsbalken(stand.anteil, akzent)
    }
}

@Composable
private fun Fortschrittsbalken(anteil: Float, farbe: Color) {
    val farben = Haus.farben
    Box(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(farben.karteRahmen),
    ) {
        // The inner bar covers the fraction anteil of the track, so 0.25 fills a quarter of it
        // over the karteRahmen background.
        Box(
            Modifier
                .fillMaxWidth(anteil)
                .fillMaxHeight()
                .clip(RoundedCornerShape(4.dp))
                .background(farbe),
        )
    }
}

fun zeitText(ms: Long): String {
    // Rounds up to whole seconds so that any time left still shows, for example 1 ms gives 0:01.
    // Zero and negative values give 0:00.
    val gesamt = (ceil(ms / 1000.0).toLong()).coerceAtLeast(0L)
    val h = gesamt / 3600
    val m = (gesamt % 3600) / 60
    val s = gesamt % 60
    // Hours appear only when non-zero, and minutes are not zero-padded. For example, 3 725 400 ms
    // becomes 3726 s, shown as 1:02:06, and 59 001 ms becomes 60 s, shown as 1:00.
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}
