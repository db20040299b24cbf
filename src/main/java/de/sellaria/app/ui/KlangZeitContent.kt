package de.sellaria.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.klaenge.KlangZeitScreen
import de.sellaria.app.util.Klang

// Inhalt des Rahmens für die Klang- und Zeiteinstellungen.
internal fun klangZeitContent(
    buzzerModel: BuzzerViewModel,
    einstellungenState: State<Einstellungen>,
    klangWaehler: ManagedActivityResultLauncher<Array<String>, Uri?>,
    eigeneKlaengeState: State<List<Klang>>,
    ladeFehlerState: State<Boolean>,
): @Composable () -> Unit = {
    // Übernimmt beim Wählen die aktuell eingestellte Lautstärke.
    val onSoundWaehlen: (String) -> Unit = remember(buzzerModel, einstellungenState) {
        { kennung: String ->
            buzzerModel.klangWaehlen(kennung, einstellungenState.value.lautstaerke)
        }
    }
    val onTimerEin: (Boolean) -> Unit = remember(buzzerModel) { buzzerModel::timerSetzen }
    val onTimerZeit: (Int) -> Unit = remember(buzzerModel) { buzzerModel::timerZeitSetzen }
    // Öffnet die Dateiauswahl für eigene Audiodateien.
    val onEigenerSound: () -> Unit = remember(klangWaehler) {
        { klangWaehler.launch(arrayOf("audio/*")) }
    }
    val onUmbenennen: (String, String) -> Unit = remember(buzzerModel) { buzzerModel::klangUmbenennen }
    val onLoeschen: (String) -> Unit = remember(buzzerModel) { buzzerModel::klangLoeschen }
    val onFehlerOk: () -> Unit = remember(buzzerModel) { buzzerModel::ladeFehlerWeg }
    KlangZeitScreen(
        einstellungen = einstellungenState.value,
        klaenge = eigeneKlaengeState.value,
        ladeFehler = ladeFehlerState.value,
        onSoundWaehlen = onSoundWaehlen,
        onTimerEin = onTimerEin,
        onTimerZeit = onTimerZeit,
        onEigenerSound = onEigenerSound,
        onUmbenennen = onUmbenennen,
        onLoeschen = onLoeschen,
        onFehlerOk = onFehlerOk,
    )
}
