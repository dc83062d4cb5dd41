// Stand-in for Mod Menu's API: what a mod hands the mods list to open its config screen.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

/** A mod's `modmenu` entry point. */
interface ModMenuApi {
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

/** Makes the mod's config screen, which goes back to [create]'s parent when it closes. */
fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen): S
}
