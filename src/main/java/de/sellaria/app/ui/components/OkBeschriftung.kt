/*
 * Lets a text button use this object directly as its content lambda, showing the localized ok
 * string in the house text colour.
 */
package de.sellaria.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.sellaria.app.R
import de.sellaria.app.ui.theme.Haus

// "OK" label of a text button.
internal object OkBeschriftung : @Composable (RowScope) -> Unit {
    /**
     * The RowScope parameter is unused and only satisfies the function type.
     */
    @Composable
    override fun invoke(textButtonScope: RowScope) {
        Text(
            text = stringResource(R.string.ok),
            color = Haus.farben.text,
        )
    }
}
