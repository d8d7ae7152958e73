// Stand-in for FML's IModBusEvent: marks events posted on a mod's own bus. Written for this project, not the original.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
