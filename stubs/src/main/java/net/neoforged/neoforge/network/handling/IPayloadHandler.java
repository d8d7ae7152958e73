// Stand-in for NeoForge's IPayloadHandler. Written for this project, not the original.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
