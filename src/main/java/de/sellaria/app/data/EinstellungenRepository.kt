package de.sellaria.app.data

import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

private val Context.datenspeicher by preferencesDataStore(name = "einstellungen")
