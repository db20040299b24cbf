/*
 * Turns the repository's settings stream into a StateFlow and forwards each setter call to the
 * repository inside a coroutine. The state is collected eagerly in viewModelScope and holds a
 * default Einstellungen() until the repository emits. Every setter hands its suspend call to
 * starte, which launches it and returns at once. The companion fabrik builds a
 * ViewModelProvider.Factory that binds one repository to the view model it creates.
 */
package de.sellaria.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.sellaria.app.data.Einstellungen
import de.sellaria.app.data.EinstellungenRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Liest und schreibt die Einstellungen der App über das [EinstellungenRepository].
 */
class EinstellungenViewModel(
    private val repository: EinstellungenRepository,
) : ViewModel() {

    /** Alle Einstellungen als Zustand, von Anfang an mit den Vorgaben belegt. */
    val einstellungen: StateFlow<Einstellungen> = repository.einstellungen.stateIn(
        viewModelScope, SharingStarted.Eagerly, Einstellungen()
    )

    /**
     * Each setter returns immediately, and its result reaches the UI only as a new value in
     * einstellungen, not as a return value.
     */
    fun agbAkzeptieren(version: Int) = starte { repository.agbAkzeptieren(version) }

    fun dunkelSetzen(dunkel: Boolean) = starte { repository.dunkelSetzen(dunkel) }

    fun lautstaerkeSetzen(wert: Int) = starte { repository.lautstaerkeSetzen(wert) }

    fun ruettelnSetzen(an: Boolean) = starte { repository.ruettelnSetzen(an) }

    fun bildschirmSetzen(an: Boolean) = starte { repository.bildschirmSetzen(an) }

    fun spracheSetzen(code: String) = starte { repository.spracheSetzen(code) }

    /** Startet eine Arbeit im [viewModelScope]. */
    private fun starte(arbeit: suspend () -> Unit) {
        // Nothing waits here, so several quick calls run as separate coroutines, and this code
        // does not fix the order in which their writes finish.
        viewModelScope.launch { arbeit() }
    }

    companion object {
        fun fabrik(repository: EinstellungenRepository): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // create ignores modelClass and always builds an EinstellungenViewModel, so the
                // unchecked cast holds only when this class, or a supertype of it, is requested.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    EinstellungenViewModel(repository) as T
            }
    }
}
