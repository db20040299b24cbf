/*
 * Builds the composable content for the buzzer destination by wrapping BuzzerScreen in MitRahmen
 * with the buzzer tab marked active. Tab changes go to the NavHostController with launchSingleTop,
 * so choosing the current destination again does not stack another copy of it. Callbacks are
 * remembered with keys on the model and states, so BuzzerScreen gets the same function instances
 * across recompositions. The press callback reads the settings only when it runs.
 */
package de.sellaria.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.buzzer.BuzzerScreen
import de.sellaria.app.util.Klang

// Inhalt des Navigationsziels "buzzer": Rahmen mit dem Buzzer-Bildschirm.
internal fun buzzerAppNavContent(
    steuerung: NavHostController,
    buzzerModel: BuzzerViewModel,
    einstellungenState: State<Einstellungen>,
    eigeneKlaengeState: State<List<Klang>>,
    zeitState: State<Zeitstand>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val aufNavigation: (String) -> Unit = remember(steuerung) {
        { ziel: String ->
            steuerung.navigate(ziel) { launchSingleTop = true }
        }
    }
    MitRahmen(
        titel = stringResource(R.string.app_name),
        aktiverTab = Ziele.BUZZER,
        onTabWechsel = aufNavigation,
    ) {
        // Liest die Einstellungen erst beim Drücken, damit immer die aktuellen gelten.
        val onBuzzer: () -> Unit = remember(buzzerModel, einstellungenState) {
            { buzzerModel.druecken(einstellungenState.value) }
        }
        // The remembered method reference is created again only when buzzerModel changes.
        val onZeitUmschalten: () -> Unit = remember(buzzerModel) { buzzerModel::zeitUmschalten }
        // Reading each State's value here makes this content recompose with fresh values whenever
        // the settings, own sounds or timer state change.
        BuzzerScreen(
            einstellungen = einstellungenState.value,
            eigene = eigeneKlaengeState.value,
            zeit = zeitState.value,
            aufDruck = onBuzzer,
            aufVorbereiten = VorbereitenReferenz(buzzerModel),
            aufZeitBereitstellen = ZeitBereitstellenReferenz(buzzerModel),
            aufZeitUmschalten = onZeitUmschalten,
            aufZeitZuruecksetzen = { buzzerModel.zeitZuruecksetzen() },
        )
    }
}
