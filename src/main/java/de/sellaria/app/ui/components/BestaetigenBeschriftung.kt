package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.sellaria.app.ui.theme.Haus

// Label of the confirm button in BestaetigungsDialog, drawn in the delete colour.
internal class BestaetigenBeschriftung(
    private val bestaetigenText: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButtonScope: RowScope) {
        Text(
            text = bestaetigenText,
            color = Haus.farben.loeschen,
        )
    }
}
