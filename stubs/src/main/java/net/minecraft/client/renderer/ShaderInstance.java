// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ShaderInstance (dream_sakura host).
// The Forge constructor reads assets/<ns>/shaders/core/<path>.json and its vertex and fragment programs through the
// ResourceProvider and fails with an IOException like the game when something is missing; no GLSL is compiled.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    public static final AbstractUniform f_173308_ = new AbstractUniform();

    private final String name;
    private final VertexFormat vertexFormat;
    private final Map<String, Uniform> uniformMap = new LinkedHashMap<>();
    private String vertexProgram = "";
    private String fragmentProgram = "";

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        this(provider, new ResourceLocation(name), format);
    }

    public ShaderInstance(ResourceProvider provider, ResourceLocation shaderLocation, VertexFormat format) throws IOException {
        this.name = shaderLocation.getNamespace().equals("minecraft") ? shaderLocation.getPath() : shaderLocation.toString();
        this.vertexFormat = format;
        ResourceLocation json = new ResourceLocation(shaderLocation.getNamespace(), "shaders/core/" + shaderLocation.getPath() + ".json");
        try (Reader reader = provider.m_215597_(json)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            vertexProgram = string(obj, "vertex");
            fragmentProgram = string(obj, "fragment");
            if (obj.has("uniforms")) {
                JsonArray uniforms = obj.getAsJsonArray("uniforms");
                for (int i = 0; i < uniforms.size(); i++) {
                    try { parseUniformNode(uniforms.get(i)); }
                    catch (Exception e) { throw new IOException("uniforms[" + i + "]: " + e.getMessage(), e); }
                }
            }
            checkProgram(provider, vertexProgram, ".vsh");
            checkProgram(provider, fragmentProgram, ".fsh");
        } catch (Exception e) {
            throw new IOException("Invalid " + json.getPath() + ": " + e.getMessage(), e);
        }
    }

    /** Host: a built-in (vanilla core) shader with the given uniforms. */
    public ShaderInstance(String name, VertexFormat format, String... uniforms) {
        this.name = name;
        this.vertexFormat = format;
        for (String u : uniforms) uniformMap.put(u, new Uniform(u, "float", 16));
    }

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

    private void parseUniformNode(JsonElement element) {
        JsonObject obj = element.getAsJsonObject();
        String uniformName = string(obj, "name");
        String type = string(obj, "type");
        int count = obj.get("count").getAsInt();
        JsonArray values = obj.getAsJsonArray("values");
        if (values.size() != count && values.size() > 1)
            throw new IllegalStateException("Invalid amount of values specified (expected " + count + ", found " + values.size() + ")");
        Uniform uniform = new Uniform(uniformName, type, count);
        float[] floats = new float[Math.max(count, 16)];
        for (int i = 0; i < count; i++) floats[i] = values.get(values.size() == 1 ? 0 : i).getAsFloat();
        if (type.startsWith("int")) uniform.m_142617_((int) floats[0]);
        else uniform.m_5941_(floats);
        uniformMap.put(uniformName, uniform);
    }

    @Nullable public Uniform m_173348_(String uniformName) { return uniformMap.get(uniformName); }

    public AbstractUniform m_173356_(String uniformName) {
        Uniform u = m_173348_(uniformName);
        return u == null ? f_173308_ : u;
    }

    public String m_173365_() { return name; }
    public VertexFormat m_173364_() { return vertexFormat; }
    public Map<String, Uniform> uniforms() { return Collections.unmodifiableMap(uniformMap); }
    public String vertexProgram() { return vertexProgram; }
    public String fragmentProgram() { return fragmentProgram; }

    @Override public void close() {}
    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
