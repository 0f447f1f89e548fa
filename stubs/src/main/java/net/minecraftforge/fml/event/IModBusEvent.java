// Stand-in for Forge 47's net.minecraftforge.fml.event.IModBusEvent (dream_sakura host): marks events of the mod bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
