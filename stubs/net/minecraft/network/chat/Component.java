// Stand-in for Minecraft's text component: a translatable text and its English string only.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;

/** A text shown to the player: the English text for a translation key, or the key where none exists. */
public interface Component {
    String getString();

    static Component translatable(String key) {
        return () -> Lang.EN_US.getOrDefault(key, key);
    }

    /** The English texts of every mod the loader finds, from its assets/<mod id>/lang/en_us.json. */
    final class Lang {
        static final Map<String, String> EN_US = new HashMap<>();

        static {
            ClassLoader loader = Component.class.getClassLoader();
            for (JsonObject mod : FabricLoader.INSTANCE.getAllMods()) {
                String id = mod.get("id").getAsString();
                try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in != null) {
                        JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject()
                            .entrySet().forEach(e -> EN_US.put(e.getKey(), e.getValue().getAsString()));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
