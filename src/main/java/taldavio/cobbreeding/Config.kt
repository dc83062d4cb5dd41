package taldavio.cobbreeding

/**
 * The mod's settings, as saved in config/cobbreeding.json. A plain Config() holds the defaults, so
 * that a file lacking some keys keeps them.
 */
class Config {
    var minBreedingTimeInTicks = 8000
    var maxBreedingTimeInTicks = 14000
    var eggHatchMultiplier = 1f
    var mirrorHerbTimeInTicks = 600
    var shinyMethod: MutableMap<String, Float> = Defaults.SHINY_METHOD.toMutableMap()
    var hiddenAbilitiesEnabled = true
    var forcedAbilitiesEnabled = false
    var pastureInventorySize = 5
    var inheritedFeatures: List<String> = Defaults.INHERITED_FEATURES
    var alphaChances = 20f / 400f
    var inheritAlpha = false
    var allowHoppersToPullFromPastureBlock = true
    var eggEncryptionEnabled = true
    var dittoAndDittoRandomEgg = false
    var dittoAndDittoAllowLegendary = false
    var dittoAndDittoAllowParadox = false
    var dittoAndDittoAllowUltraBeast = false
    var dittoAndDittoAllowUndiscovered = false
    var cobblemonSizeVariationsCompatEnabled = true

    /** Defaults that are collections, shared by the fields above and the settings screen. */
    object Defaults {
        // Shiny odds multipliers by breeding method. Masuda gives six times the odds, as in the
        // main-series games; "always" applies to every egg.
        val SHINY_METHOD = mapOf("masuda" to 6f, "crystal" to 1f, "always" to 1f)

        // Species features an egg takes from its parents.
        val INHERITED_FEATURES = listOf("alolan", "galarian", "hisuian", "paldean")
    }
}
