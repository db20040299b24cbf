package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.sellaria.app.ui.theme.Haus

// Label of the cancel button in BestaetigungsDialog, drawn in the secondary text colour.
internal class AbbrechenBeschriftung(
    private val abbrechenText: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(textButtonScope: RowScope) {
        Text(
            text = abbrechenText,
            color = Haus.farben.nebentext,
        )
    }
}
