/*
 * Removes the two-letter font codes (§ followed by a CODE_MAP key) from legacy formatted text. For
 * every character that remains, it records which font effect id applies. Ordinary § codes stay in
 * the text, and §r also clears the active effect. hasCustomCode reports whether any such code is
 * present.
 */
package com.core.dream_sakura.client.render.font;

import com.core.dream_sakura.api.font.DreamSakuraFonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class DSLegacyCodePreprocessor {

    public record Result(String cleaned, ResourceLocation[] effectMap) {}

    private static final char SECTION = '§';

    // § に続く 2 文字のフォント拡張コード
    private static final Map<String, ResourceLocation> CODE_MAP = new HashMap<>();
    static {
        // Keys are lower case, and both lookups lower-case the two characters, so §CI matches as
        // well.
        CODE_MAP.put("ci", DreamSakuraFonts.CIORAST_ID);
        CODE_MAP.put("fn", DreamSakuraFonts.FINALE_ID);
        CODE_MAP.put("ms", DreamSakuraFonts.MIKU_ID);
        CODE_MAP.put("mg", DreamSakuraFonts.MEGA_ID);
        CODE_MAP.put("tp", DreamSakuraFonts.TLIPOCA_ID);
    }

    private DSLegacyCodePreprocessor() {}

    public static boolean hasCustomCode(String text) {
        for (int i = text.indexOf(SECTION); i >= 0; i = text.indexOf(SECTION, i + 1)) {
            // Stops once fewer than two characters follow the §. Any later § has even less room.
            if (i + 2 >= text.length()) break;
            String code = text.substring(i + 1, i + 3).toLowerCase();
            if (CODE_MAP.containsKey(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * §xy を除去し、各 char に適用する Font effect (またはなし) の対応表を返す。
     */
    public static Result cleanAndMap(String text) {
        StringBuilder out = new StringBuilder(text.length());
        List<ResourceLocation> map = new ArrayList<>(text.length());

        ResourceLocation current = null;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A § in the last position fails this test and is copied as an ordinary character.
            if (c == SECTION && i + 1 < text.length()) {
                // まず 2 文字コードを試す。
                if (i + 2 < text.length()) {
                    // A two-letter code wins over a one-letter color code, so §ci is read as the
                    // font code rather than §c followed by i. For example, §cixy§rz becomes xy§rz
                    // with the map [ci, ci, null, null, null].
                    String two = text.substring(i + 1, i + 3).toLowerCase();
                    ResourceLocation effectId = CODE_MAP.get(two);
                    if (effectId != null) {
                        current = effectId;
                        i += 3; // "§xy" を消費
                        continue;
                    }
                }
                // §r はエフェクトをリセット
                char after = text.charAt(i + 1);
                if (after == 'r' || after == 'R') {
                    current = null;
                }
                // 通常のカラーコード — そのまま保持、現在のエフェクトを継承。
                out.append(c).append(after);
                // コードの 2 文字にも現在のエフェクトを対応させる。
                map.add(current);
                // Adding two entries keeps the map the same length as the cleaned string, index
                // for index.
                map.add(current);
                i += 2;
                continue;
            }
            out.append(c);
            map.add(current);
            i++;
        }
        return new Result(out.toString(), map.toArray(new ResourceLocation[0]));
    }
}
