// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.font.FontManager (dream_sakura host): the game's fonts.
// fontSet(location) gives one cached host FontSet per font location; m_95012_ (createFont) the Font the game uses.
package net.minecraft.client.gui.font;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.gui.Font;
import net.minecraft.resources.ResourceLocation;

public class FontManager {
    private static final Map<ResourceLocation, FontSet> FONT_SETS = new ConcurrentHashMap<>();

    public static FontSet fontSet(ResourceLocation location) { return FONT_SETS.computeIfAbsent(location, FontSet::new); }

    public Font m_95012_() { return new Font(FontManager::fontSet, false); } // createFont
}
