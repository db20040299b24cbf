/*
 * Binds one language to the selection callback, so invoking it reports that language's code.
 */
package de.sellaria.app.ui.einstellungen

import de.sellaria.app.util.Sprache

/**
 * Meldet den Code der gewaehlten Sprache an den Aufrufer.
 */
internal class SprachauswahlDialogSelectAction(
    internal val aufWahl: (String) -> Unit,
    internal val sprache: Sprache,
) : () -> Unit {

    override fun invoke() {
        aufWahl(sprache.code)
    }
}
