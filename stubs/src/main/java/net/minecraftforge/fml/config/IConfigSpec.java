// Stand-in for Forge 47's net.minecraftforge.fml.config.IConfigSpec (dream_sakura host).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Binds the loaded data (corrected first when it does not match the spec). */
    void acceptConfig(CommentedConfig data);
}
