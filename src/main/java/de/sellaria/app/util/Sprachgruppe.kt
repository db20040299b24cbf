package de.sellaria.app.util

/** Sortiergruppen des Sprach-Pickers (EU zuerst, dann weltweit). */
enum class Sprachgruppe { EU, WELTWEIT }
