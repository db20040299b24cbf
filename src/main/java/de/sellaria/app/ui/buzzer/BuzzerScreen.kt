/*
 * Compose game screen that holds no state of its own: settings, the user's sounds and the
 * stopwatch state arrive as parameters, and every action goes back out through a callback. The
 * header row shows the chosen sound's name and a start line that depends on whether the timer is
 * on. A button fills the space left below it. A stopwatch card appears only while the timer is
 * both enabled and active.
 */
package de.sellaria.app.ui.buzzer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.Zeitstand
import de.sellaria.app.ui.components.HausKarte
import de.sellaria.app.ui.klaenge.klangName
import de.sellaria.app.ui.theme.Haus
import de.sellaria.app.util.Klaenge
import de.sellaria.app.util.Klang

/**
 * Spielbildschirm. Liest Klang und Timer aus [einstellungen] und [eigene]; Vorbereiten, Stoppuhr-
 * Steuerung und der Tastendruck kommen ueber Callbacks herein.
 */
@Composable
fun BuzzerScreen(
    einstellungen: Einstellungen,
    eigene: List<Klang>,
    zeit: Zeitstand,
    aufDruck: () -> Unit,
    aufVorbereiten: (String) -> Unit,
    aufZeitBereitstellen: (Int) -> Unit,
    aufZeitUmschalten: () -> Unit,
    aufZeitZuruecksetzen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // The lookup gets both the stored sound identifier and the eigene list.
    val klang = Klaenge.nachKennung(einstellungen.klang, eigene)

    // Folge-Effekte: Klang vorbereiten und Stoppuhr bereitstellen.
    LaunchedEffect(einstellungen.klang) { aufVorbereiten(einstellungen.klang) }
    // Keyed on both values, so turning the timer on or changing its length (for example 30 to 60
    // seconds) calls aufZeitBereitstellen again with the new seconds. Turning the timer off calls
    // nothing here, so a stopwatch already set up is not reset by this effect.
    LaunchedEffect(einstellungen.timerAn, einstellungen.timerSek) {
        if (einstellungen.timerAn) aufZeitBereitstellen(einstellungen.timerSek)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Kopfzeile: aktueller Klang und Startzeile.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets this column take the row's full width, so both single-line texts cut
            // off with an ellipsis instead of overflowing.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = klangName(klang),
                    color = farben.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val startzeile = if (einstellungen.timerAn) {
                    // zeitText gets milliseconds, so the seconds are scaled as a Long, for example
                    // 90 becomes 90000L, which keeps large values from overflowing Int.
                    stringResource(R.string.startzeile_mit_zeit, zeitText(einstellungen.timerSek * 1000L))
                } else {
                    stringResource(R.string.startzeile_ohne_zeit)
                }
                Text(
                    text = startzeile,
                    color = farben.nebentext,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Der Knopf nimmt den verbleibenden Platz ein.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // first() throws on an empty list, so the theme must supply at least one buzzer
            // colour.
            DruckKnopf(
                text = stringResource(R.string.buzzer_knopf),
                farbe = farben.buzzerFarben.first(),
                aufDruck = aufDruck,
            )
        }

        // Uhr nur, wenn der Timer an und aktiv ist.
        if (einstellungen.timerAn && zeit.aktiv) {
            HausKarte(modifier = Modifier.fillMaxWidth()) {
                // The stopwatch callbacks are passed through unchanged, and zeit is only read
                // here.
                Zeitanzeige(zeit, aufZeitUmschalten, aufZeitZuruecksetzen)
            }
        }
    }
}
