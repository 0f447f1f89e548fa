// Stand-in for Forge 47's net.minecraftforge.common.capabilities.CapabilityToken (dream_sakura host): the type comes
// from the anonymous subclass's generic superclass (Forge fills it in with a transformer).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType p) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType pa) arg = pa.getRawType();
            if (arg instanceof Class<?> c) return c.getName();
        }
        throw new IllegalStateException("CapabilityToken " + getClass() + " must be an anonymous subclass with a concrete type argument");
    }

    @Override public String toString() { return "CapabilityToken[" + getType() + "]"; }
}
