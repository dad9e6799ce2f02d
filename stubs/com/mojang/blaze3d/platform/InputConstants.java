// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: kinds of input a key binding listens to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
