/*
 * Wraps app content in a Material 3 theme. A colour scheme is chosen from the dark flag: on
 * Android 12 and later, with dynamicColor set, it comes from the device's dynamic schemes, and
 * otherwise from the two fixed schemes below. After composition, the chosen primary colour is also
 * written to the activity window's status bar. The content is then given to MaterialTheme with the
 * shared Typography.
 */
package com.quarilor.astrotop.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

@Composable
fun AstrorazTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // VERSION_CODES.S is API 31; older devices fall back to the fixed schemes even when
    // dynamicColor is true.
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
    } else {
        if (darkTheme) DarkColorScheme else LightColorScheme
    }
    val view = LocalView.current
    // Skipped in preview tooling, where the view's context has no activity window to change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the window follows the latest
        // scheme.
        SideEffect {
            // Requires the hosting view's context to be the Activity itself, or the cast throws.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // A white primary has luminance 1.0, so the flag is true and the status bar icons are
            // drawn dark; a primary below 0.5 gives light icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = colorScheme.primary.luminance() > 0.5f
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
