/*
 * Builds the sound-and-time settings screen without owning any setting: every value arrives as a
 * parameter and every change leaves through a callback, so the caller stores it and passes it
 * back. Local state only records which own sound is waiting to be renamed or deleted, plus the
 * swipe state. Setting either of the two to a sound shows its dialog after the column, and the
 * dialog clears it again. Built-in sounds come from Klaenge.ALLE and own sounds from klaenge. A
 * row counts as chosen when its kennung equals einstellungen.klang.
 */
package de.sellaria.app.ui.klaenge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.sellaria.app.R
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.ui.buzzer.zeitText
import de.sellaria.app.ui.components.BestaetigungsDialog
import de.sellaria.app.ui.components.HinweisDialog
import de.sellaria.app.ui.components.MenueEintrag
import de.sellaria.app.ui.components.SchalterZeile
import de.sellaria.app.ui.components.Steller
import de.sellaria.app.ui.components.SymbolKnopf
import de.sellaria.app.ui.components.WischbarZumLoeschen
import de.sellaria.app.ui.components.rememberWischZustand
import de.sellaria.app.ui.einstellungen.Abschnitt
import de.sellaria.app.ui.theme.Haus
import de.sellaria.app.util.Klaenge
import de.sellaria.app.util.Klang

/** Schritt der Timer-Dauer in Sekunden. */
private const val ZEIT_SCHRITT = 5

/** Anzeigename eines Klangs: die Namens-Ressource der eingebauten, sonst der eigene Name. */
@Composable
fun klangName(klang: Klang): String = klang.name?.let { stringResource(it) } ?: klang.eigenerName

/**
 * Klänge und Zeit: die eingebauten und die eigenen Klänge zur Auswahl, eigene laden,
 * umbenennen und löschen, dazu Timer an/aus und seine Dauer.
 */
@Composable
fun KlangZeitScreen(
    einstellungen: Einstellungen,
    klaenge: List<Klang>,
    ladeFehler: Boolean,
    onSoundWaehlen: (String) -> Unit,
    onTimerEin: (Boolean) -> Unit,
    onTimerZeit: (Int) -> Unit,
    onEigenerSound: () -> Unit,
    onUmbenennen: (String, String) -> Unit,
    onLoeschen: (String) -> Unit,
    onFehlerOk: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val farben = Haus.farben
    // Der eigene Klang, der gerade umbenannt oder gelöscht werden soll.
    var umbenennen by remember { mutableStateOf<Klang?>(null) }
    // Both the swipe gesture and the menu's delete entry set this, so both routes open the same
    // confirmation dialog.
    var loeschen by remember { mutableStateOf<Klang?>(null) }
    // One state object serves all swipe rows, so at most one id is marked open at a time. It
    // starts with the first own sound's kennung, or null when the list is empty.
    val wischZustand = rememberWischZustand(klaenge.firstOrNull()?.kennung)

    // rememberScrollState keeps the scroll position when the screen recomposes.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Abschnitt(stringResource(R.string.zeit)) {
            SchalterZeile(
                beschriftung = stringResource(R.string.zeit),
                wert = einstellungen.timerAn,
                aufAendern = onTimerEin,
                nebentext = stringResource(R.string.zeit_hinweis),
            )
            // zeitText takes milliseconds, so the seconds are multiplied by 1000L. The steps of 5
            // s are clamped to 1..3600, the same range TimerZeitSetzenSchritt enforces. Starting
            // at 3 s, minus gives 1; starting at 1 s, plus gives 6, so a value can leave the
            // 5-second grid. Each button is disabled once its limit is reached.
            Steller(
                beschriftung = stringResource(R.string.zeit_dauer),
                wertText = zeitText(einstellungen.timerSek * 1000L),
                aufMinus = { onTimerZeit((einstellungen.timerSek - ZEIT_SCHRITT).coerceAtLeast(1)) },
                aufPlus = { onTimerZeit((einstellungen.timerSek + ZEIT_SCHRITT).coerceAtMost(3600)) },
                minusMoeglich = einstellungen.timerSek > 1,
                plusMoeglich = einstellungen.timerSek < 3600,
                nebentext = stringResource(R.string.zeit_dauer_hinweis),
            )
        }

        Abschnitt(stringResource(R.string.klang_auswahl)) {
            // Built-in sounds get neither a swipe nor a menu, so they can only be selected here.
            Klaenge.ALLE.forEach { klang ->
                KlangZeile(klang, einstellungen.klang == klang.kennung, { onSoundWaehlen(klang.kennung) })
            }
        }

        Abschnitt(stringResource(R.string.klang_eigene_titel)) {
            // The count is klaenge.size, which counts only the own sounds.
            Text(
                stringResource(R.string.klang_eigene_anzahl, klaenge.size),
                color = farben.nebentext,
                fontSize = 12.sp,
            )
            // A swipe only sets loeschen, so every deletion still goes through the confirmation
            // dialog.
            klaenge.forEach { klang ->
                WischbarZumLoeschen(klang.kennung, wischZustand, aufLoeschen = { loeschen = klang }) {
                    KlangZeile(
                        klang, einstellungen.klang == klang.kennung, { onSoundWaehlen(klang.kennung) },
                        Modifier.background(farben.karte),
                    ) {
                        // Renaming sets umbenennen and deleting sets loeschen. The delete entry
                        // passes farben.loeschen so it is drawn in that colour.
                        MehrMenue(
                            listOf(
                                MenueEintrag(Icons.Filled.Edit, stringResource(R.string.klang_umbenennen), { umbenennen = klang }),
                                MenueEintrag(Icons.Filled.Delete, stringResource(R.string.klang_loeschen), { loeschen = klang }, farben.loeschen),
                            ),
                        )
                    }
                }
            }
            // This only notifies the caller. The loaded sound comes back through klaenge, and a
            // failure comes back through ladeFehler.
            Button(
                onClick = onEigenerSound,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = farben.text),
            ) {
                Icon(Icons.Filled.LibraryMusic, contentDescription = null, modifier = Modifier.size(18.dp))
                Text(stringResource(R.string.klang_laden), modifier = Modifier.padding(start = 8.dp))
            }
            Text(stringResource(R.string.klang_laden_hinweis), color = farben.nebentext, fontSize = 11.sp)
        }
    }

    // On confirm, the kennung and the new name go to onUmbenennen before the state is cleared. The
    // name is not checked here, so an empty or unchanged name is passed on as well.
    umbenennen?.let { klang ->
        UmbenennenDialog(
            klangName(klang),
            aufFertig = { name ->
                onUmbenennen(klang.kennung, name)
                umbenennen = null
            },
            aufAbbrechen = { umbenennen = null },
        )
    }
    // Confirming and cancelling both null loeschen, which removes the dialog from composition.
    loeschen?.let { klang ->
        BestaetigungsDialog(
            titel = stringResource(R.string.klang_loeschen),
            nachricht = stringResource(R.string.klang_loeschen_frage, klangName(klang)),
            bestaetigenText = stringResource(R.string.klang_loeschen),
            aufBestaetigen = {
                onLoeschen(klang.kennung)
                loeschen = null
            },
            aufAbbrechen = { loeschen = null },
        )
    }
    // The dialog stays visible as long as ladeFehler is true. Nothing here resets it, so the
    // caller has to do that in onFehlerOk.
    if (ladeFehler) {
        HinweisDialog(
            titel = stringResource(R.string.klang_laden_fehler_titel),
            nachricht = stringResource(R.string.klang_laden_fehler_text),
            aufSchliessen = onFehlerOk,
        )
    }
}

/** Eine Klangzeile: Haken beim gewählten, Name, bei eigenen der Hinweis und das Menü. */
@Composable
private fun KlangZeile(
    klang: Klang,
    gewaehlt: Boolean,
    aufWahl: () -> Unit,
    modifier: Modifier = Modifier,
    menue: @Composable () -> Unit = {},
) {
    val farben = Haus.farben
    // Padding comes after selectable, so it lies inside the click area. The whole row, including
    // its vertical padding, is one selection target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .selectable(selected = gewaehlt, onClick = aufWahl)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box has a fixed 24 dp size even without the check, so names stay aligned between
        // chosen and unchosen rows.
        Box(Modifier.size(24.dp)) {
            if (gewaehlt) Icon(Icons.Filled.Check, contentDescription = null, tint = farben.erfolg)
        }
        // weight(1f) gives the texts all remaining width, which pushes the menu to the end of the
        // row.
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            Text(
                klangName(klang),
                color = farben.text,
                fontSize = 14.sp,
                fontWeight = if (gewaehlt) FontWeight.Bold else FontWeight.Normal,
            )
            if (klang.eigen) Text(stringResource(R.string.klang_eigener), color = farben.nebentext, fontSize = 11.sp)
        }
        // The default menue is empty, so rows built without one show nothing here.
        menue()
    }
}

/** Das Mehr-Menü einer Zeile. */
@Composable
private fun MehrMenue(eintraege: List<MenueEintrag>) {
    val farben = Haus.farben
    // Each menu has its own open flag, remembered per row.
    var offen by remember { mutableStateOf(false) }
    Box {
        SymbolKnopf(Icons.Filled.MoreVert, stringResource(R.string.cd_mehr), { offen = true }, groesse = 22)
        DropdownMenu(expanded = offen, onDismissRequest = { offen = false }) {
            eintraege.forEach { eintrag ->
                val farbe = eintrag.farbe ?: farben.text
                // A click first closes the menu and then runs the action. An entry whose aktiv is
                // false cannot be clicked.
                DropdownMenuItem(
                    text = { Text(eintrag.text, color = farbe) },
                    leadingIcon = { Icon(eintrag.symbol, contentDescription = null, tint = farbe) },
                    enabled = eintrag.aktiv,
                    onClick = {
                        offen = false
                        eintrag.aufKlick()
                    },
                )
            }
        }
    }
}

/** Fragt den neuen Namen ab; beginnt mit dem bisherigen. */
@Composable
private fun UmbenennenDialog(alterName: String, aufFertig: (String) -> Unit, aufAbbrechen: () -> Unit) {
    val farben = Haus.farben
    // The dialog leaves composition whenever umbenennen is cleared, so each time it opens, the
    // field starts again from alterName.
    var name by remember { mutableStateOf(alterName) }
    // Tapping outside or pressing back counts as cancelling and calls aufAbbrechen.
    AlertDialog(
        onDismissRequest = aufAbbrechen,
        title = { Text(stringResource(R.string.klang_umbenennen), color = farben.text) },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                singleLine = true,
                label = { Text(stringResource(R.string.klang_name)) },
            )
        },
        confirmButton = { TextButton(onClick = { aufFertig(name) }) { Text(stringResource(R.string.ok), color = farben.text) } },
        dismissButton = { TextButton(onClick = aufAbbrechen) { Text(stringResource(R.string.abbrechen), color = farben.nebentext) } },
        containerColor = farben.karte,
    )
}
