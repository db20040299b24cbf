/*
 * Builds the app's root screen and a shared page frame. BuzzerApp collects the settings from a
 * view model created around the given repository. It wraps the context in one localized to the
 * chosen language and applies the dark or light theme. It then hands both contexts, the repository
 * and the settings state on to BuzzerAppContent. MitRahmen stacks a title header, the page content
 * and a three-tab bar, and reports tab clicks through its callback.
 */
package de.sellaria.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import de.sellaria.app.R
import de.sellaria.app.data.EinstellungenRepository
import de.sellaria.app.ui.components.HausKopf
import de.sellaria.app.ui.components.HausTabLeiste
import de.sellaria.app.ui.components.TabEintrag
import de.sellaria.app.ui.theme.BuzzerTheme
import de.sellaria.app.ui.theme.Haus
import de.sellaria.app.util.SpracheHelfer

@Composable
fun BuzzerApp(einstellungenRepository: EinstellungenRepository) {
    val context = LocalContext.current
    // Das ViewModel kommt aus der Fabrik und bleibt ueber Drehungen erhalten.
    val einstellungenModel: EinstellungenViewModel = viewModel(factory = EinstellungenViewModel.fabrik(einstellungenRepository))

    // Lifecycle-aware collection stops updates while the screen is below STARTED; the State object
    // itself is passed on later, not just its current value.
    val einstellungenZustand = einstellungenModel.einstellungen.collectAsStateWithLifecycle()
    val einstellungen = einstellungenZustand.value

    // Sprach-Ueberschreibung: leerer Wert wird als null uebergeben, sonst der gewaehlte Code.
    val lokalisierterContext = remember(context, einstellungen.sprache) {
        // Keyed on both the base context and the language, so the localized context is rebuilt
        // only when one of them changes, not on every recomposition.
        SpracheHelfer.lokalisiert(
            context,
            einstellungen.sprache.takeIf { sprache -> sprache.isNotBlank() }
        )
    }

    // Everything composed inside, including the stringResource tab labels in MitRahmen, reads its
    // resources from the localized context.
    CompositionLocalProvider(LocalContext provides lokalisierterContext) {
        BuzzerTheme(istDunkel = einstellungen.dunkel) {
            // The unlocalized base context is passed explicitly alongside the localized one now
            // held in LocalContext.
            BuzzerAppContent(einstellungenModel, context, einstellungenRepository, einstellungenZustand)
        }
    }
}

@Composable
internal fun MitRahmen(
    titel: String,
    aktiverTab: String,
    onTabWechsel: (String) -> Unit,
    inhalt: @Composable () -> Unit
) {
    val hf = Haus.farben
    Column(
        modifier = Modifier.fillMaxSize().background(hf.seitenHintergrund),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HausKopf(titel = titel)
        // weight(1f) gives the content all height left after the header and tab bar, keeping the
        // tab bar pinned at the bottom.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            inhalt()
        }
        // A tab is marked active only when aktiverTab equals its Ziele constant; if the string
        // matches none of the three, no tab is highlighted.
        HausTabLeiste(
            tabs = listOf(
                TabEintrag(
                    symbol = Icons.Filled.Campaign,
                    beschriftung = stringResource(R.string.tab_buzzer),
                    aktiv = aktiverTab == Ziele.BUZZER,
                    aufKlick = { onTabWechsel(Ziele.BUZZER) }
                ),
                TabEintrag(
                    symbol = Icons.AutoMirrored.Filled.ViewList,
                    beschriftung = stringResource(R.string.tab_klaenge),
                    aktiv = aktiverTab == Ziele.KLAENGE,
                    aufKlick = { onTabWechsel(Ziele.KLAENGE) }
                ),
                TabEintrag(
                    symbol = Icons.Filled.Settings,
                    beschriftung = stringResource(R.string.tab_einstellungen),
                    aktiv = aktiverTab == Ziele.EINSTELLUNGEN,
                    aufKlick = { onTabWechsel(Ziele.EINSTELLUNGEN) }
                )
            )
        )
    }
}
