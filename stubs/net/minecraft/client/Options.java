// Stand-in for Minecraft's net.minecraft.client.Options: the client settings the mod reads and changes.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Integer> fov() { return fov; }
}
