// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment (dream_sakura host): the physical side the
// host runs as (it runs the integrated server and its clients in one JVM, so CLIENT unless told otherwise).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = true;
}
