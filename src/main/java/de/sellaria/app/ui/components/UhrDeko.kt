package de.sellaria.app.ui.components

// Position, Größe und Deckkraft eines Deko-Elements.
private data class UhrDeko(val x: Float, val y: Float, val groesse: Int, val deckkraft: Float)
