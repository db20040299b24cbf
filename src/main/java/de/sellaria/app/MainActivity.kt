/*
 * Shows the Compose UI edge to edge, fed by the application's shared settings repository.
 */
package de.sellaria.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import de.sellaria.app.ui.BuzzerApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This cast throws unless BuzzerApplication is the running application class.
        val app = application as BuzzerApplication
        setContent { BuzzerApp(app.einstellungen) }
    }
}
