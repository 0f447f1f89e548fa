// Stand-in for Forge 47's net.minecraftforge.common.util.NonNullFunction (dream_sakura host).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
