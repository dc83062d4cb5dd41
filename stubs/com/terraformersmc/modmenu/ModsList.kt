// Stand-in for the host, Minecraft with Mod Menu's mods list: opens each mod's config screen from
// its `modmenu` entry point and shows it in the terminal, reading the player's lines from stdin.
package com.terraformersmc.modmenu

import com.terraformersmc.modmenu.api.ModMenuApi
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.gui.screens.Screen

fun main() {
    val modsList = Screen()
    for (mod in FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java)) {
        var screen: Screen = mod.getModConfigScreenFactory().create(modsList)
        while (screen !== modsList) {
            print(screen.render())
            print("> ")
            screen = screen.input(readlnOrNull())
        }
    }
}
