package taldavio.cobbreeding.gui

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import net.minecraft.client.gui.screens.Screen

/** Mod Menu's entry point: the mod's config button in the mods list opens [ConfigGui]. */
class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory() =
        ConfigScreenFactory<Screen> { parent -> ConfigGui.create().setParentScreen(parent).build() }
}
