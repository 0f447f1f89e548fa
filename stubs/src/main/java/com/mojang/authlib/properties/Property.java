// Stand-in for authlib 4's com.mojang.authlib.properties.Property (dream_sakura host): a named, optionally signed value.
package com.mojang.authlib.properties;

public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getSignature() { return signature; }

    @Override public String toString() { return "Property{name=" + name + ", value=" + value + ", signature=" + signature + "}"; }
}
