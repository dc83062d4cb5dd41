/*
 * Holds the one shared settings object; loadConfig replaces it with one read from the JSON file,
 * or with defaults when there is no file, and saveConfig writes it back.
 */
package taldavio.cobbreeding

import com.google.gson.GsonBuilder
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Files

/** The mod's main object: holds the loaded [Config] and reads and writes config/cobbreeding.json. */
object Cobbreeding {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val configFile get() = FabricLoader.getInstance().getConfigDir().resolve("cobbreeding.json")

    var config = Config()

    fun loadConfig() {
        val file = configFile
        config = if (Files.exists(file)) Files.newBufferedReader(file).use { gson.fromJson(it, Config::class.java) } else Config()
    }

    fun saveConfig() {
        val file = configFile
        // The config folder is created first because writing a file fails when its parent folder
        // is missing.
        Files.createDirectories(file.parent)
        Files.writeString(file, gson.toJson(config))
    }
}
