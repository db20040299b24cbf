/*
 * Maps a list position to its item's content type through the stored function.
 */
package de.sellaria.app.ui.einstellungen

/**
 * Liefert den Inhaltstyp des Listeneintrags an der gegebenen Position.
 */
class SprachauswahlDialogItemsContentType(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<*>,
) : (Int) -> Any? {

    /**
     * An index outside items makes List.get throw before contentType is called.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
