// Stand-in for Minecraft's net.minecraft.ChatFormatting: a colour whose text form is its § code.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "§" + code; }
}
