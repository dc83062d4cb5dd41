/*
 * Builds the mod's Cloth Config settings screen, where each entry edits one field of the shared
 * Cobbreeding.config object. create() reloads the config, reads its current values into the
 * widgets, and gives each widget a save consumer that writes the edited value back into that same
 * object. Entries are grouped into a core tab and an extras tab, with collapsible subcategories
 * for timing, shiny odds, Ditto random eggs and compatibility. Nothing is written while the user
 * edits; the save consumers run only when the screen is saved, and then the saving runnable
 * persists the config.
 */
package taldavio.cobbreeding.gui

import taldavio.cobbreeding.Cobbreeding
import taldavio.cobbreeding.Config
import taldavio.cobbreeding.compat.CobblemonSizeVariations
import me.shedaniel.clothconfig2.api.ConfigBuilder
import me.shedaniel.clothconfig2.api.Requirement
import net.minecraft.network.chat.Component.translatable

object ConfigGui {
    /**
     * Returns the builder unbuilt, so the caller decides when to turn it into a screen. Each call
     * reloads the config and creates a fresh set of entries bound to it.
     */
    fun create(): ConfigBuilder {
        val builder = ConfigBuilder.create()
        val entryBuilder = builder.entryBuilder()
        // The config is read only after the reload, so every field starts from the freshly loaded
        // values. Every save consumer below captures this local object and writes into it.
        Cobbreeding.loadConfig()
        val config = Cobbreeding.config

        builder.setTitle(translatable("cobbreeding.config_screen.title"))
        // Globalized mode lists the categories in a side panel, and setGlobalizedExpanded(false)
        // starts that panel collapsed.
        builder.setGlobalized(true)
        builder.setGlobalizedExpanded(false)

        // Tabs appear in the order they are created, so core comes before extras.
        val coreCategory = builder.getOrCreateCategory(translatable("cobbreeding.config_screen.core"))
        run {
            val coreTimingCategory = entryBuilder.startSubCategory(translatable("cobbreeding.config_screen.core.timing"))
            // The timing group starts collapsed to keep the core tab short.
            coreTimingCategory.setExpanded(false)
            run {
                // Values are in game ticks, at 20 ticks per second. The reset default of 8000
                // ticks is 400 seconds.
                val minTimeField = entryBuilder.startIntField(
                    translatable("cobbreeding.config_screen.core.timing.min"),
                    config.minBreedingTimeInTicks
                )
                coreTimingCategory.add(
                    minTimeField.setTooltip(translatable("cobbreeding.config_screen.core.timing.min.tip"))
                        .setDefaultValue(8000)
                        .setSaveConsumer { config.minBreedingTimeInTicks = it }
                        .build()
                )
            }
            run {
                // The reset default of 14000 ticks is 700 seconds. The screen edits the minimum
                // and maximum separately and does not compare them.
                val maxTimeField = entryBuilder.startIntField(
                    translatable("cobbreeding.config_screen.core.timing.max"),
                    config.maxBreedingTimeInTicks
                )
                coreTimingCategory.add(
                    maxTimeField.setTooltip(translatable("cobbreeding.config_screen.core.timing.max.tip"))
                        .setDefaultValue(14000)
                        .setSaveConsumer { config.maxBreedingTimeInTicks = it }
                        .build()
                )
            }
            run {
                // This is a float multiplier, and the reset default of 1f leaves hatch time
                // unscaled.
                val hatchField = entryBuilder.startFloatField(
                    translatable("cobbreeding.config_screen.core.timing.hatch_multiplier"),
                    config.eggHatchMultiplier
                )
                coreTimingCategory.add(
                    hatchField.setTooltip(
                        translatable("cobbreeding.config_screen.core.timing.hatch_multiplier.tip")
                    )
                        .setDefaultValue(1f)
                        .setSaveConsumer { config.eggHatchMultiplier = it }
                        .build()
                )
            }
            run {
                // The reset default of 600 ticks is 30 seconds.
                val mirrorHerbField = entryBuilder.startIntField(
                    translatable("cobbreeding.config_screen.core.timing.mirror_herb"),
                    config.mirrorHerbTimeInTicks
                )
                coreTimingCategory.add(
                    mirrorHerbField.setTooltip(translatable("cobbreeding.config_screen.core.timing.mirror_herb.tip"))
                        .setDefaultValue(600)
                        .setSaveConsumer { config.mirrorHerbTimeInTicks = it }
                        .build()
                )
            }
            // The subcategory is built only after all four timing fields are added, because build
            // turns the children added so far into a single entry.
            coreCategory.addEntry(coreTimingCategory.build())
        }
        run {
            // The two tooltip components are shown as two tooltip lines.
            val coreShinyCategory =
                entryBuilder.startSubCategory(translatable("cobbreeding.config_screen.core.shiny"))
                    .setTooltip(
                        translatable("cobbreeding.config_screen.core.shiny.tip"),
                        translatable("cobbreeding.config_screen.core.shiny.tip2")
                    )
                    .setExpanded(false)
            run {
                // getOrPut writes the default into the live shinyMethod map when the key is
                // missing, so the key exists afterwards even if the screen is never saved. If
                // Config.Defaults.SHINY_METHOD also lacks the key, 1f is used.
                val masudaField = entryBuilder.startFloatField(
                    translatable("cobbreeding.config_screen.core.shiny.method.masuda"),
                    config.shinyMethod.getOrPut("masuda") { Config.Defaults.SHINY_METHOD["masuda"] ?: 1f }
                )
                // The reset default uses the same lookup and fallback as the initial value, so
                // resetting matches what a missing key would have produced.
                coreShinyCategory.add(
                    masudaField.setTooltip(translatable("cobbreeding.config_screen.core.shiny.method.masuda.tip"))
                        .setDefaultValue(Config.Defaults.SHINY_METHOD["masuda"] ?: 1f)
                        .setSaveConsumer { config.shinyMethod["masuda"] = it }
                        .build()
                )
            }
            run {
                val crystalField = entryBuilder.startFloatField(
                    translatable("cobbreeding.config_screen.core.shiny.method.crystal"),
                    config.shinyMethod.getOrPut("crystal") { Config.Defaults.SHINY_METHOD["crystal"] ?: 1f }
                )
                // Like masuda, this writes into the map under the same literal key it was read
                // from. A different key here would read one entry and save another.
                coreShinyCategory.add(
                    crystalField.setTooltip(translatable("cobbreeding.config_screen.core.shiny.method.crystal.tip"))
                        .setDefaultValue(Config.Defaults.SHINY_METHOD["crystal"] ?: 1f)
                        .setSaveConsumer { config.shinyMethod["crystal"] = it }
                        .build()
                )
            }
            run {
                val alwaysField = entryBuilder.startFloatField(
                    translatable("cobbreeding.config_screen.core.shiny.method.always"),
                    config.shinyMethod.getOrPut("always") { Config.Defaults.SHINY_METHOD["always"] ?: 1f }
                )
                // Same pattern for the "always" key. Each of the three shiny methods has its own
                // map entry, and the screen adds no other keys.
                coreShinyCategory.add(
                    alwaysField.setTooltip(translatable("cobbreeding.config_screen.core.shiny.method.always.tip"))
                        .setDefaultValue(Config.Defaults.SHINY_METHOD["always"] ?: 1f)
                        .setSaveConsumer { config.shinyMethod["always"] = it }
                        .build()
                )
            }
            // The shiny group is added after the timing group, so it appears below it in the core
            // tab.
            coreCategory.addEntry(coreShinyCategory.build())
        }
        run {
            // This boolean defaults to enabled on reset.
            val hiddenAbilitiesToggle =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.core.hidden_abilities"),
                    config.hiddenAbilitiesEnabled
                )
            coreCategory.addEntry(
                hiddenAbilitiesToggle.setTooltip(
                    translatable("cobbreeding.config_screen.core.hidden_abilities.tip")
                )
                    .setDefaultValue(true)
                    .setSaveConsumer { config.hiddenAbilitiesEnabled = it }
                    .build()
            )
        }
        run {
            // Unlike hidden abilities, this one resets to disabled.
            val forcedAbilitiesToggle =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.core.forced_abilities"),
                    config.forcedAbilitiesEnabled
                )
            coreCategory.addEntry(
                forcedAbilitiesToggle.setTooltip(
                    translatable("cobbreeding.config_screen.core.forced_abilities.tip")
                )
                    .setDefaultValue(false)
                    .setSaveConsumer { config.forcedAbilitiesEnabled = it }
                    .build()
            )
        }
        run {
            // The integer is saved exactly as typed. The reset default is 5.
            val pastureSizeField =
                entryBuilder.startIntField(
                    translatable("cobbreeding.config_screen.core.pasture_inventory_size"),
                    config.pastureInventorySize
                )
            coreCategory.addEntry(
                pastureSizeField.setTooltip(
                    translatable("cobbreeding.config_screen.core.pasture_inventory_size.tip")
                )
                    .setDefaultValue(5)
                    .setSaveConsumer { config.pastureInventorySize = it }
                    .build()
            )
        }
        run {
            // The string list widget edits the list entries, and the save consumer replaces
            // config.inheritedFeatures with the edited list as a whole. Reset restores
            // Config.Defaults.INHERITED_FEATURES.
            val featureWhitelistField =
                entryBuilder.startStrList(
                    translatable("cobbreeding.config_screen.core.feature_whitelist"),
                    config.inheritedFeatures
                )
            coreCategory.addEntry(
                featureWhitelistField.setTooltip(
                    translatable("cobbreeding.config_screen.core.feature_whitelist.tip")
                )
                    .setDefaultValue(Config.Defaults.INHERITED_FEATURES)
                    .setSaveConsumer { config.inheritedFeatures = it }
                    .build()
            )
        }
        run {
            // This is a float chance. The reset default 20f / 400f evaluates to 0.05.
            val alphaChancesField =
                entryBuilder.startFloatField(
                    translatable("cobbreeding.config_screen.core.alpha_chances"),
                    config.alphaChances
                )
            coreCategory.addEntry(
                alphaChancesField.setTooltip(
                    translatable("cobbreeding.config_screen.core.alpha_chances.tip")
                )
                    .setDefaultValue(20f / 400f)
                    .setSaveConsumer { config.alphaChances = it }
                    .build()
            )
        }
        run {
            // This resets to false, independently of the alpha chance above.
            val inheritAlphaToggle =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.core.inherit_alpha"),
                    config.inheritAlpha
                )
            coreCategory.addEntry(
                inheritAlphaToggle.setTooltip(
                    translatable("cobbreeding.config_screen.core.inherit_alpha.tip")
                )
                    .setDefaultValue(false)
                    .setSaveConsumer { config.inheritAlpha = it }
                    .build()
            )
        }

        // Entries from here on go into the second tab.
        val extrasCategory = builder.getOrCreateCategory(translatable("cobbreeding.config_screen.extra"))
        run {
            // This resets to true.
            val hoppersToggle =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.extra.hoppers"),
                    config.allowHoppersToPullFromPastureBlock
                )
            extrasCategory.addEntry(
                hoppersToggle.setTooltip(translatable("cobbreeding.config_screen.extra.hoppers.tip"))
                    .setDefaultValue(true)
                    .setSaveConsumer { config.allowHoppersToPullFromPastureBlock = it }
                    .build()
            )
        }
        run {
            // The tooltip has two lines, and the toggle resets to true.
            val encryptionToggle =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.extra.encryption"),
                    config.eggEncryptionEnabled
                )
            extrasCategory.addEntry(
                encryptionToggle.setTooltip(
                    translatable("cobbreeding.config_screen.extra.encryption.tip"),
                    translatable("cobbreeding.config_screen.extra.encryption.tip2")
                )
                    .setDefaultValue(true)
                    .setSaveConsumer { config.eggEncryptionEnabled = it }
                    .build()
            )
        }
        run {
            // The enable toggle is built before the dependent toggles and kept as a built entry,
            // so the dependent toggles can refer to it in their requirements.
            val extraDittoCategory =
                entryBuilder.startSubCategory(translatable("cobbreeding.config_screen.extra.ditto_ditto"))
            // The other Ditto options only apply while random eggs are enabled
            val extraDittoEnable =
                entryBuilder.startBooleanToggle(
                    translatable("cobbreeding.config_screen.extra.ditto_ditto.random_egg"),
                    config.dittoAndDittoRandomEgg
                )
                    .setTooltip(translatable("cobbreeding.config_screen.extra.ditto_ditto.random_egg.tip"))
                    .setDefaultValue(false)
                    .setSaveConsumer { config.dittoAndDittoRandomEgg = it }
                    .build()
            // The enable toggle is added first, so it sits above the four toggles that depend on
            // it.
            extraDittoCategory.add(extraDittoEnable)
            run {
                val legendaryToggle =
                    entryBuilder.startBooleanToggle(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_legendary"),
                        config.dittoAndDittoAllowLegendary
                    )
                // Requirement.isTrue reads the enable toggle's current on-screen value, not the
                // saved config. The legendary toggle therefore becomes editable as soon as random
                // eggs are switched on, even before saving.
                extraDittoCategory.add(
                    legendaryToggle.setTooltip(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_legendary.tip")
                    )
                        .setRequirement(Requirement.isTrue(extraDittoEnable))
                        .setDefaultValue(false)
                        .setSaveConsumer { config.dittoAndDittoAllowLegendary = it }
                        .build()
                )
            }
            run {
                val paradoxToggle =
                    entryBuilder.startBooleanToggle(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_paradox"),
                        config.dittoAndDittoAllowParadox
                    )
                // The paradox toggle depends on the same enable entry. Turning random eggs off
                // disables it but keeps its value, which is still saved.
                extraDittoCategory.add(
                    paradoxToggle.setTooltip(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_paradox.tip")
                    )
                        .setRequirement(Requirement.isTrue(extraDittoEnable))
                        .setDefaultValue(false)
                        .setSaveConsumer { config.dittoAndDittoAllowParadox = it }
                        .build()
                )
            }
            run {
                val ultraBeastToggle =
                    entryBuilder.startBooleanToggle(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_ultra_beast"),
                        config.dittoAndDittoAllowUltraBeast
                    )
                // The ultra beast toggle depends on the same enable entry.
                extraDittoCategory.add(
                    ultraBeastToggle.setTooltip(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_ultra_beast.tip")
                    )
                        .setRequirement(Requirement.isTrue(extraDittoEnable))
                        .setDefaultValue(false)
                        .setSaveConsumer { config.dittoAndDittoAllowUltraBeast = it }
                        .build()
                )
            }
            run {
                val undiscoveredToggle =
                    entryBuilder.startBooleanToggle(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_undiscovered"),
                        config.dittoAndDittoAllowUndiscovered
                    )
                // This is the last of the four dependent toggles. All four reset to false.
                extraDittoCategory.add(
                    undiscoveredToggle.setTooltip(
                        translatable("cobbreeding.config_screen.extra.ditto_ditto.allow_undiscovered.tip")
                    )
                        .setRequirement(Requirement.isTrue(extraDittoEnable))
                        .setDefaultValue(false)
                        .setSaveConsumer { config.dittoAndDittoAllowUndiscovered = it }
                        .build()
                )
            }
            // The Ditto group is attached to the extras tab only after all five of its toggles are
            // added.
            extrasCategory.addEntry(extraDittoCategory.build())
        }
        run {
            // The compatibility group currently holds a single toggle.
            val extraCompatCategory =
                entryBuilder.startSubCategory(translatable("cobbreeding.config_screen.extra.compat"))
            run {
                val sizeVariationsToggle =
                    entryBuilder.startBooleanToggle(
                        translatable("cobbreeding.config_screen.extra.compat.cobblemonSizeVariations"),
                        config.cobblemonSizeVariationsCompatEnabled
                    )
                // A display requirement hides the toggle instead of disabling it. The lambda calls
                // CobblemonSizeVariations.getEnabled() each time it is checked, so the toggle
                // appears only while that returns true. Its save consumer still writes the current
                // value on save.
                extraCompatCategory.add(
                    sizeVariationsToggle.setTooltip(
                        translatable("cobbreeding.config_screen.extra.compat.cobblemonSizeVariations.tip")
                    )
                        .setDisplayRequirement { CobblemonSizeVariations.getEnabled() }
                        .setDefaultValue(true)
                        .setSaveConsumer { config.cobblemonSizeVariationsCompatEnabled = it }
                        .build()
                )
            }
            extrasCategory.addEntry(extraCompatCategory.build())
        }

        // The saving runnable runs after the entries' save consumers have written their values
        // into config, so saveConfig sees every edit from this screen.
        builder.setSavingRunnable { Cobbreeding.saveConfig() }

        // The builder goes back to the caller unbuilt, with the title, the two tabs and the saving
        // runnable already set.
        return builder
    }
}
