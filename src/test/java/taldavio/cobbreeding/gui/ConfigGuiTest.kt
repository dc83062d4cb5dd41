/*
 * Drives the settings screen through typed lines, as the terminal host does. Each test starts from
 * an empty game directory. Entries are chosen by their number on screen, and the saved JSON is
 * checked as text on disk.
 */
package taldavio.cobbreeding.gui

import com.terraformersmc.modmenu.api.ModMenuApi
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.gui.screens.Screen
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import taldavio.cobbreeding.Cobbreeding
import java.io.File

/** Each job of the settings screen, reached through the `modmenu` entry point as the launcher does. */
class ConfigGuiTest {
    /**
     * The path is relative to the working directory, like the loader's config folder.
     */
    private val file = File("config/cobbreeding.json")

    @BeforeEach
    fun newGameDirectory() {
        // Each test starts with no saved settings and no installed mods.
        File("config").deleteRecursively()
        File("mods").deleteRecursively()
    }

    /**
     * single() fails unless exactly one `modmenu` entry point is found.
     */
    private fun open() = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java)
        .single().getModConfigScreenFactory().create(Screen())

    /**
     * Every line goes to this same screen, and the screen it returns is ignored. A null line
     * stands for the end of input.
     */
    private fun Screen.type(vararg lines: String?) = apply { lines.forEach { input(it) } }

    @Test
    fun `opening shows the English labels and the defaults without a file`() {
        val screen = open().render()
        for (line in listOf("=== Cobbreeding Settings ===", "[Core]", "> Timing", "1. Minimum breeding time: 8000",
            "Fewest ticks (20 a second)", "> Shiny", "1 leaves the odds as they are", "7. Every egg: 1.0",
            "11. Inherited features: [alolan, galarian, hisuian, paldean]", "[Extras]", "> Ditto & Ditto", "> Compat")) {
            assertTrue(line in screen, line)
        }
        // A raw key would show if any label lacked English text.
        assertFalse("cobbreeding." in screen)
    }

    @Test
    fun `a change of each kind is saved, loaded and shown again`() {
        // Shown entries 1, 3, 8 and 11 are the minimum breeding time, the hatch multiplier, hidden
        // abilities and inherited features. List text is split on commas and trimmed.
        open().type("1 9000", "3 1.5", "8 false", "11 alolan, shiny", "save")
        val saved = file.readText()
        // Pretty printing puts each list item on its own indented line.
        for (pair in listOf("\"minBreedingTimeInTicks\": 9000", "\"eggHatchMultiplier\": 1.5",
            "\"hiddenAbilitiesEnabled\": false", "\"alolan\",\n    \"shiny\"\n")) {
            assertTrue(pair in saved, pair)
        }
        Cobbreeding.loadConfig()
        with(Cobbreeding.config) {
            assertEquals(listOf(9000, 1.5f, false, listOf("alolan", "shiny")),
                listOf(minBreedingTimeInTicks, eggHatchMultiplier, hiddenAbilitiesEnabled, inheritedFeatures))
        }
        assertTrue("1. Minimum breeding time: 9000" in open().render())
    }

    @Test
    fun `a file lacking keys keeps the defaults and gains the missing shiny methods`() {
        file.parentFile.mkdirs()
        // The shiny map names only masuda, so crystal and always are missing.
        file.writeText("""{"pastureInventorySize": 9, "shinyMethod": {"masuda": 4.0}}""")
        val screen = open().render()
        for (line in listOf("10. Pasture inventory size: 9", "5. Masuda method: 4.0", "6. Crystal method: 1.0",
            "1. Minimum breeding time: 8000")) {
            assertTrue(line in screen, line)
        }
        assertEquals(mapOf("masuda" to 4f, "crystal" to 1f, "always" to 1f), Cobbreeding.config.shinyMethod)
    }

    @Test
    fun `reset sets the entry back to its default`() {
        open().type("2 9000", "save")
        // reset restores the entry's default, so 9000 goes back to 14000.
        open().type("2 reset", "save")
        assertTrue("\"maxBreedingTimeInTicks\": 14000" in file.readText())
    }

    @Test
    fun `closing without saving writes nothing`() {
        // Neither cancel nor the end of input runs the save consumers, so no file appears.
        open().type("1 9000", "cancel")
        open().type("1 9000", null)
        assertFalse(file.exists())
        open().type("1 7000", "save")
        // A later cancel leaves the saved 7000 in place.
        open().type("1 9000", "cancel")
        assertTrue("1. Minimum breeding time: 7000" in open().render())
    }

    @Test
    fun `the Ditto toggles follow random egg on screen and are saved as they are`() {
        file.parentFile.mkdirs()
        file.writeText("""{"dittoAndDittoAllowParadox": true}""")
        // Entry 17 is greyed out while random egg (16) is false, so this line is refused.
        val screen = open().type("17 true")
        assertTrue("17. Allow legendary: false (greyed out)" in screen.render())
        // The requirement reads toggle 16's value on screen, so 17 unlocks before anything is
        // saved.
        screen.type("16 true", "17 true")
        // The newline rules out a "(greyed out)" suffix.
        assertTrue("17. Allow legendary: true\n" in screen.render())
        // A new screen starts from the saved false for entry 16, so entry 17 is refused again.
        open().type("17 true", "save")
        Cobbreeding.loadConfig()
        assertEquals(listOf(false, true), listOf(Cobbreeding.config.dittoAndDittoAllowLegendary,
            Cobbreeding.config.dittoAndDittoAllowParadox))
    }

    @Test
    fun `the size variations toggle is shown only while that mod is installed`() {
        assertFalse("Cobblemon Size Variations" in open().render())
        File("mods/size").mkdirs()
        // The loader reads mods/ on each call, so the next open finds this mod.
        File("mods/size/fabric.mod.json").writeText("""{"id": "cobblemonsizevariations"}""")
        val screen = open().render()
        assertTrue("> Compat\n    21. Cobblemon Size Variations: true" in screen)
    }

    @Test
    fun `a typing slip is refused and the entry keeps its value`() {
        // "abc" fails toInt and "yes" fails toBooleanStrict, so both values are kept.
        val screen = open().type("1 abc", "8 yes")
        assertTrue("1. Minimum breeding time: 8000" in screen.render())
        assertTrue("8. Hidden abilities: true" in screen.render())
    }
}
