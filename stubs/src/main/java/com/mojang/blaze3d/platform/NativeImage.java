// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.NativeImage (dream_sakura host): PNG decoding through javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    private final int width;
    private final int height;
    private int[] pixels;

    private NativeImage(int width, int height, int[] pixelsAbgr) { this.width = width; this.height = height; this.pixels = pixelsAbgr; }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length < 8) throw new IOException("Bad PNG Signature");
        for (int i = 0; i < 8; i++) if (bytes[i] != PNG_SIGNATURE[i]) throw new IOException("Bad PNG Signature");
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new IOException("Could not load image: corrupt PNG");
        int w = img.getWidth(), h = img.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int argb = img.getRGB(x, y);
            px[y * w + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
        }
        return new NativeImage(w, h, px);
    }

    @Override public void close() { pixels = null; }
}
