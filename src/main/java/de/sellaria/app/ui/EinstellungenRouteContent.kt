/*
 * Shows the settings route inside the shared app frame and connects each settings screen callback
 * to a setter on the settings view model or to a navigation call. Settings are read from the
 * passed State, so the screen shows whatever the view model last published. The sound preview is
 * the only callback that uses two models: it looks up the chosen sound by its identifier,
 * including the user's own sounds, and passes it with the current volume to the buzzer model.
 */
package de.sellaria.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.einstellungen.EinstellungenScreen
import de.sellaria.app.util.Klaenge
import de.sellaria.app.util.Klang

// Inhalt der Route "einstellungen", eingebettet in den App-Rahmen.
@Composable
internal fun EinstellungenRouteContent(
    navController: NavHostController,
    einstellungenModel: EinstellungenViewModel,
    buzzerModel: BuzzerViewModel,
    einstellungenState: State<Einstellungen>,
    eigeneKlaengeState: State<List<Klang>>,
) {
    // Tab switches use launchSingleTop, so selecting the current tab again does not push a second
    // copy of that destination onto the back stack.
    MitRahmen(
        titel = stringResource(R.string.einstellungen_titel),
        aktiverTab = Ziele.EINSTELLUNGEN,
        onTabWechsel = {
            navController.navigate(it) { launchSingleTop = true }
        },
    ) {
        // The preview lambda reads the states when it runs, not when it is composed, so a preview
        // always uses the sound and volume set at the moment of the tap.
        EinstellungenScreen(
            einstellungen = einstellungenState.value,
            aufDunkel = einstellungenModel::dunkelSetzen,
            aufLautstaerke = einstellungenModel::lautstaerkeSetzen,
            aufProbe = {
                // Gewählten Klang (auch eigene) nach Kennung auflösen und anspielen
                buzzerModel.vorhoeren(
                    Klaenge.nachKennung(
                        einstellungenState.value.klang,
                        eigeneKlaengeState.value,
                    ),
                    einstellungenState.value.lautstaerke,
                )
            },
            aufRuetteln = einstellungenModel::ruettelnSetzen,
            aufBildschirm = einstellungenModel::bildschirmSetzen,
            aufSprache = einstellungenModel::spracheSetzen,
            aufWeitersagen = {
                navController.navigate(Ziele.WEITERSAGEN)
            },
            aufAnleitung = {
                navController.navigate(Ziele.ANLEITUNG)
            },
            aufAgb = {
                navController.navigate(Ziele.AGB)
            },
            aufDatenschutz = {
                navController.navigate(Ziele.DATENSCHUTZ)
            },
        )
    }
}
