// Stand-in for NeoForge's IKeyConflictContext. Written for this project, not the original.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
