/*
 * Maps a list position to its item's key through the stored key function.
 */
package de.sellaria.app.ui.einstellungen

/**
 * Liefert den Schluessel des Listeneintrags an der gegebenen Position.
 */
class SprachauswahlDialogItemsKey(
    internal val key: (Any?) -> Any?,
    internal val items: List<*>,
) : (Int) -> Any? {

    /**
     * The index must lie inside items, otherwise List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
