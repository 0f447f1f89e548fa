// Stand-in for Forge 47's net.minecraftforge.common.util.NonNullConsumer (dream_sakura host).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
