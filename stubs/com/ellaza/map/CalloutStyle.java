package com.ellaza.map;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Look of a mark's callout bubble: text sizes and colours, icons and the anchor.
 */
public class CalloutStyle {
    public int titleSize;
    public int subtitleSize;
    public int titleColor;
    public int subtitleColor;
    public int titleColorHighlighted;
    public int subtitleColorHighlighted;
    public int leftIcon;
    public int rightIcon;
    public Vector2DF anchor = new Vector2DF(0.5f, 1.0f);
}
