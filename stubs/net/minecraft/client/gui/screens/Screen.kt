// Stand-in for Minecraft's Screen: what the game shows, here drawn as text in the terminal.
package net.minecraft.client.gui.screens

/**
 * A screen the game shows. [render] draws it as text; [input] takes one line the player typed (null
 * at the end of input) and returns the screen to show next. A plain Screen shows nothing.
 */
open class Screen {
    open fun render() = ""

    open fun input(line: String?) = this
}
