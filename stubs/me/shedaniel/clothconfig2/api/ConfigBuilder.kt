// Stand-in for Cloth Config's ConfigBuilder, with the builders, entries and screen it hands out:
// the screen is drawn as text and the player edits it one typed line at a time.
package me.shedaniel.clothconfig2.api

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

/** Whether an entry is shown or editable; [isTrue] follows a toggle's on-screen value. */
fun interface Requirement {
    fun check(): Boolean

    companion object {
        fun isTrue(toggle: ConfigBuilder.Field<Boolean>) = Requirement { toggle.value }
    }
}

/** Gathers the categories of a settings screen and builds it. */
class ConfigBuilder private constructor() {
    private var title = Component.translatable("")
    private val categories = mutableListOf<Category>()
    private var saving = {}
    private var parent = Screen()

    fun entryBuilder() = EntryBuilder
    fun setTitle(title: Component) = apply { this.title = title }

    // The side list of categories has no use in a text screen.
    fun setGlobalized(globalized: Boolean) = this
    fun setGlobalizedExpanded(expanded: Boolean) = this

    fun getOrCreateCategory(name: Component) =
        categories.find { it.name.string == name.string } ?: Category(name).also { categories += it }

    fun setSavingRunnable(saving: () -> Unit) = apply { this.saving = saving }
    fun setParentScreen(parent: Screen) = apply { this.parent = parent }
    fun build(): Screen = ClothScreen()

    /** A tab of the screen. */
    class Category(val name: Component) {
        val entries = mutableListOf<Any>()
        fun addEntry(entry: Any) = apply { entries += entry }
    }

    /** Starts entries; one generic [Field] serves every kind of value. */
    object EntryBuilder {
        fun startSubCategory(name: Component) = SubCategory(name)
        fun startIntField(name: Component, value: Int) = Field(name, value, String::toInt)
        fun startFloatField(name: Component, value: Float) = Field(name, value, String::toFloat)
        fun startBooleanToggle(name: Component, value: Boolean) = Field(name, value, String::toBooleanStrict)
        fun startStrList(name: Component, value: List<String>) =
            Field(name, value) { text -> text.split(",").map(String::trim).filter(String::isNotEmpty) }
    }

    /** A group of entries inside a category. Its expanded state has no use in a text screen. */
    class SubCategory(val name: Component) {
        val entries = mutableListOf<Field<*>>()
        var tooltip = listOf<Component>()
        fun add(entry: Field<*>) = apply { entries += entry }
        fun setExpanded(expanded: Boolean) = this
        fun setTooltip(vararg lines: Component) = apply { tooltip = lines.toList() }
        fun build() = this
    }

    /** One value on screen, with its default, its save consumer and what shows or unlocks it. */
    class Field<T>(val name: Component, var value: T, private val parse: (String) -> T) {
        var tooltip = listOf<Component>()
        var default = value
        var saveConsumer: (T) -> Unit = {}
        var requirement = Requirement { true }
        var displayRequirement = Requirement { true }
        fun setTooltip(vararg lines: Component) = apply { tooltip = lines.toList() }
        fun setDefaultValue(default: T) = apply { this.default = default }
        fun setSaveConsumer(consumer: (T) -> Unit) = apply { saveConsumer = consumer }
        fun setRequirement(requirement: Requirement) = apply { this.requirement = requirement }
        fun setDisplayRequirement(requirement: Requirement) = apply { displayRequirement = requirement }
        fun build() = this

        // Throws IllegalArgumentException where the text is no value of this field.
        fun set(text: String) {
            value = if (text == "reset") default else parse(text)
        }

        fun save() = saveConsumer(value)
    }

    /** The built screen: every shown entry numbered, edited by "N value", "N reset", "save" or "cancel". */
    private inner class ClothScreen : Screen() {
        private fun fields() = categories.flatMap { it.entries }
            .flatMap { if (it is SubCategory) it.entries else listOf(it as Field<*>) }

        private fun shown() = fields().filter { it.displayRequirement.check() }

        override fun render() = buildString {
            val shown = shown()
            fun tooltip(lines: List<Component>, indent: String) = lines.forEach { appendLine("$indent${it.string}") }
            fun field(field: Field<*>, indent: String) {
                if (field !in shown) return
                val greyed = if (field.requirement.check()) "" else " (greyed out)"
                appendLine("$indent${shown.indexOf(field) + 1}. ${field.name.string}: ${field.value}$greyed")
                tooltip(field.tooltip, "$indent     ")
            }
            appendLine("=== ${title.string} ===")
            for (category in categories) {
                appendLine("[${category.name.string}]")
                for (entry in category.entries) {
                    if (entry !is SubCategory) field(entry as Field<*>, "  ")
                    else {
                        appendLine("  > ${entry.name.string}")
                        tooltip(entry.tooltip, "      ")
                        entry.entries.forEach { field(it, "    ") }
                    }
                }
            }
        }

        override fun input(line: String?): Screen {
            val words = line?.trim()?.split(Regex("\\s+"), 2) ?: return parent
            when (words[0]) {
                "cancel" -> return parent
                // Cloth runs every entry's save consumer, then the saving runnable.
                "save" -> return parent.also { fields().forEach { it.save() }; saving() }
            }
            val field = words[0].toIntOrNull()?.let { shown().getOrNull(it - 1) }
            when {
                field == null || words.size < 2 -> println("Type N value, N reset, save or cancel.")
                !field.requirement.check() -> println("${field.name.string} is greyed out.")
                else -> try {
                    field.set(words[1])
                } catch (e: IllegalArgumentException) {
                    println("Not a value for ${field.name.string}: ${words[1]}")
                }
            }
            return this
        }
    }

    companion object {
        fun create() = ConfigBuilder()
    }
}
