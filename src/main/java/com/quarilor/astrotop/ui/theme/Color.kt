/*
 * Fixed ARGB colours that feed the dark and light schemes built in Theme.kt.
 */
package com.quarilor.astrotop.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFd0bcff)
val PurpleGrey80 = Color(0xFFccc2dc)
val Pink80 = Color(0xFFefb8c8)

val Purple40 = Color(0xFFFFFFFF)
val PurpleGrey40 = Color(0xFFfdfdfd)
val Pink40 = Color(0xFF7D5260)
