// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (dream_sakura host): one client of the host. The host
// runs several clients in one JVM and makes the one it is working for the current instance.
package net.minecraft.client;

import java.io.File;
import javax.annotation.Nullable;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public LocalPlayer f_91074_; // player
    @Nullable public ClientLevel f_91073_; // level
    public final Font f_91062_; // font
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public final MouseHandler f_91067_ = new MouseHandler(); // mouseHandler
    public final File f_91069_; // gameDirectory
    @Nullable public Screen f_91080_; // screen
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private final host.Connection hostConnection;

    public Minecraft(File gameDirectory, host.Connection connection) {
        this.f_91069_ = gameDirectory;
        this.hostConnection = connection;
        this.f_91062_ = new FontManager().m_95012_();
        if (instance == null) instance = this;
    }

    public static Minecraft m_91087_() { return instance; } // getInstance
    /** Host: makes this client the current one; returns the one that was. */
    public static Minecraft host$makeCurrent(Minecraft mc) { Minecraft old = instance; instance = mc; return old; }

    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    @Nullable public ClientPacketListener m_91403_() { return f_91074_ == null ? null : connection; } // getConnection
    public ClientPacketListener host$packetListener() { return connection; }
    public host.Connection host$connection() { return hostConnection; }
    public void m_91152_(@Nullable Screen screen) { this.f_91080_ = screen; } // setScreen
}
