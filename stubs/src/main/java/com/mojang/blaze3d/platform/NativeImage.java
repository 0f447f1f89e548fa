// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.NativeImage (dream_sakura host): checks and decodes a PNG
// through javax.imageio (nothing reads the pixels: there are no textures).
package com.mojang.blaze3d.platform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private NativeImage() {}

    public static NativeImage m_85058_(InputStream in) throws IOException { // read
        byte[] bytes = in.readAllBytes();
        if (bytes.length < 8 || !Arrays.equals(bytes, 0, 8, PNG_SIGNATURE, 0, 8)) throw new IOException("Bad PNG Signature");
        if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) throw new IOException("Could not load image: corrupt PNG");
        return new NativeImage();
    }

    @Override public void close() {}
}
