// Stand-in for Fabric Loader's FabricLoader: the mods it finds, their entry points and the config folder.
package net.fabricmc.loader.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path

/**
 * Finds the mods of the game, whose directory is the working directory: each fabric.mod.json on
 * the classpath, and each folder in mods/ holding one.
 */
object FabricLoader {
    fun getInstance() = this

    fun getConfigDir(): Path = Path.of("config")

    fun isModLoaded(id: String) = getAllMods().any { it["id"].asString == id }

    /** Instances of the classes that the mods name under [key] in their entrypoints. */
    fun <T> getEntrypoints(key: String, type: Class<T>): List<T> = getAllMods()
        .flatMap { it.getAsJsonObject("entrypoints")?.getAsJsonArray(key) ?: emptyList() }
        .map { type.cast(Class.forName(it.asString).getDeclaredConstructor().newInstance()) }

    /**
     * The fabric.mod.json of each mod, read on each call, so that a mod put into mods/ counts from
     * the next call on.
     */
    fun getAllMods(): List<JsonObject> {
        val onClasspath = javaClass.classLoader.getResources("fabric.mod.json").toList().map { it.readText() }
        val folders = Path.of("mods").takeIf(Files::isDirectory)?.let { Files.list(it).use { it.toList() } }.orEmpty()
        val inFolders = folders.map { it.resolve("fabric.mod.json") }.filter(Files::exists).map(Files::readString)
        return (onClasspath + inFolders).map { JsonParser.parseString(it).asJsonObject }
    }
}
