/*
 * Shows the sounds route inside the app frame, with the same single-top tab navigation as the
 * settings route. The body comes from klangZeitContent, which receives the buzzer model, the
 * states and the file picker launcher.
 */
package de.sellaria.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.util.Klang

// Inhalt der Route "klaenge", eingebettet in den App-Rahmen.
@Composable
internal fun KlaengeRouteContent(
    navController: NavHostController,
    buzzerModel: BuzzerViewModel,
    einstellungenState: State<Einstellungen>,
    klangWaehler: ManagedActivityResultLauncher<Array<String>, Uri?>,
    eigeneKlaengeState: State<List<Klang>>,
    ladeFehlerState: State<Boolean>,
) {
    MitRahmen(
        titel = stringResource(R.string.klaenge_titel),
        aktiverTab = Ziele.KLAENGE,
        onTabWechsel = {
            navController.navigate(it) { launchSingleTop = true }
        },
    ) {
        // The trailing call runs the lambda that klangZeitContent returns, so its content is
        // emitted here and not only created.
        klangZeitContent(buzzerModel, einstellungenState, klangWaehler, eigeneKlaengeState, ladeFehlerState)()
    }
}
