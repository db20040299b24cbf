/*
 * Builds the app's root screen: a consent gate first, then a navigation graph over the buzzer,
 * sound, settings, sharing and text screens. The function reads einstellungen.value, so a change
 * to the stored terms version recomposes it. Once that version reaches AGB_VERSION, the full app
 * replaces the consent screen. Past the gate, one BuzzerViewModel is created, its flows are
 * collected as state, and that state goes to the route contents together with a document picker.
 */
package de.sellaria.app.ui

import android.app.Application
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import de.dorrelix.lizenz.Hausapps
import de.sellaria.app.BuildConfig
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.data.EinstellungenRepository
import de.sellaria.app.ui.einstellungen.WeitersagenScreen
import de.sellaria.app.ui.recht.AGB_VERSION
import de.sellaria.app.ui.recht.RechtsTextScreen
import de.sellaria.app.ui.recht.ZustimmungScreen
import de.sellaria.app.ui.theme.Haus

@Composable
internal fun BuzzerAppContent(
    einstellungenModel: EinstellungenViewModel,
    context: Context,
    einstellungenRepository: EinstellungenRepository,
    einstellungen: State<Einstellungen>,
) {
    val farben = Haus.farben
    // Solange die AGB-Fassung 2 nicht bestaetigt ist, nur die Zustimmung zeigen.
    if (einstellungen.value.agbVersion < AGB_VERSION) {
        ZustimmungScreen(
            aufZustimmen = { einstellungenModel.agbAkzeptieren(AGB_VERSION) },
            modifier = Modifier.background(farben.seitenHintergrund),
        )
        // The early return means the BuzzerViewModel, the picker and the navigation graph are not
        // created until consent is given.
        return
    }
    // The factory takes the Application, not the incoming context, so the view model, which can
    // outlive an activity, does not hold an Activity reference.
    val model: BuzzerViewModel = viewModel(
        factory = BuzzerViewModel.fabrik(context.applicationContext as Application, einstellungenRepository),
    )
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so hidden
    // screens do not keep pulling updates.
    val zeitstand = model.zeit.collectAsStateWithLifecycle()
    val klaenge = model.eigene.collectAsStateWithLifecycle()
    val ladeFehler = model.ladeFehler.collectAsStateWithLifecycle()
    // Gewaehlte Datei mit der aktuell eingestellten Lautstaerke laden.
    val wahl = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.klangLaden(uri, einstellungen.value.lautstaerke)
    }
    val ansicht = LocalView.current
    // Bildschirm nach der Einstellung wach halten.
    LaunchedEffect(einstellungen.value.bildschirmAn) {
        ansicht.keepScreenOn = einstellungen.value.bildschirmAn
    }
    val navCtrl = rememberNavController()
    // The app always starts on the buzzer screen. Every other route returns with popBackStack.
    NavHost(navController = navCtrl, startDestination = Ziele.BUZZER) {
        composable(Ziele.BUZZER, content = buzzerAppNavContent(navCtrl, model, einstellungen, klaenge, zeitstand))
        composable(Ziele.KLAENGE) { KlaengeRouteContent(navCtrl, model, einstellungen, wahl, klaenge, ladeFehler) }
        composable(Ziele.EINSTELLUNGEN) { EinstellungenRouteContent(navCtrl, einstellungenModel, model, einstellungen, klaenge) }
        composable(Ziele.WEITERSAGEN) {
            // The lookup runs once while this destination stays composed, not on every
            // recomposition.
            val geschenk = remember { Hausapps.nachPaket(BuildConfig.APPLICATION_ID) }
            WeitersagenScreen(geschenk, aufZurueck = { navCtrl.popBackStack() })
        }
        // The guide, terms and privacy routes share one text screen and differ only in their
        // string resources.
        composable(Ziele.ANLEITUNG) {
            RechtsTextScreen(
                titel = stringResource(R.string.anleitung_titel),
                text = stringResource(R.string.anleitung_text),
                aufZurueck = { navCtrl.popBackStack() },
            )
        }
        composable(Ziele.AGB) {
            RechtsTextScreen(
                titel = stringResource(R.string.agb_titel),
                text = stringResource(R.string.terms_text),
                aufZurueck = { navCtrl.popBackStack() },
            )
        }
        composable(Ziele.DATENSCHUTZ) {
            RechtsTextScreen(
                titel = stringResource(R.string.datenschutz_titel),
                text = stringResource(R.string.privacy_policy_text),
                aufZurueck = { navCtrl.popBackStack() },
            )
        }
    }
}
