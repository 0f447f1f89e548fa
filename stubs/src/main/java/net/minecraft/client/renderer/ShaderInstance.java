// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance (dream_sakura host): reads and checks the
// shader JSON and that its programs exist, failing like the game; no GLSL is compiled, uniform values go nowhere.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    public static final AbstractUniform f_173308_ = new AbstractUniform();

    private final String name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation shaderLocation, VertexFormat format) throws IOException {
        this.name = shaderLocation.getNamespace().equals("minecraft") ? shaderLocation.getPath() : shaderLocation.toString();
        ResourceLocation json = new ResourceLocation(shaderLocation.getNamespace(), "shaders/core/" + shaderLocation.getPath() + ".json");
        try (Reader reader = provider.m_215597_(json)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            // Only uniforms are checked: the samplers, attributes and blend entries that Minecraft
            // also reads are skipped, so errors in them go unreported here.
            JsonArray list = obj.has("uniforms") ? obj.getAsJsonArray("uniforms") : new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                try {
                    JsonObject u = list.get(i).getAsJsonObject();
                    string(u, "type");
                    int count = u.get("count").getAsInt(), found = u.getAsJsonArray("values").size();
                    if (found != count && found > 1) throw new IllegalStateException("Invalid amount of values specified (expected " + count + ", found " + found + ")");
                    uniforms.put(string(u, "name"), new AbstractUniform());
                } catch (Exception e) { throw new IOException("uniforms[" + i + "]: " + e.getMessage(), e); }
            }
            checkProgram(provider, string(obj, "vertex"), ".vsh");
            checkProgram(provider, string(obj, "fragment"), ".fsh");
        } catch (Exception e) {
            throw new IOException("Invalid " + json.getPath() + ": " + e.getMessage(), e);
        }
    }

    /** Host: a built-in (vanilla core) shader. */
    public ShaderInstance(String name) { this.name = name; }

    private static String string(JsonObject obj, String key) {
        if (!obj.has(key) || !obj.get(key).isJsonPrimitive()) throw new IllegalStateException("Missing " + key + ", expected to find a string");
        return obj.get(key).getAsString();
    }

    /** Like Forge's getOrCreate: the program name may carry a namespace; its source must exist. */
    private static void checkProgram(ResourceProvider provider, String program, String extension) throws IOException {
        ResourceLocation loc = ResourceLocation.m_135820_(program);
        if (loc == null) throw new IOException("Invalid program name: " + program);
        try (InputStream in = provider.m_215595_(new ResourceLocation(loc.getNamespace(), "shaders/core/" + loc.getPath() + extension))) {
            in.readAllBytes();
        }
    }

    public AbstractUniform m_173356_(String uniformName) { return uniforms.getOrDefault(uniformName, f_173308_); } // safeGetUniform

    /**
     * Empty; Minecraft's close releases the shader's uniforms and its GL program.
     */
    @Override public void close() {}
    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
