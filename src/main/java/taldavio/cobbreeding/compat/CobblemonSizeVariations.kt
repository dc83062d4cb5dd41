package taldavio.cobbreeding.compat

import net.fabricmc.loader.api.FabricLoader

/** Compat with the Cobblemon Size Variations mod, which counts only while that mod is installed. */
object CobblemonSizeVariations {
    fun getEnabled() = FabricLoader.getInstance().isModLoaded("cobblemonsizevariations")
}
