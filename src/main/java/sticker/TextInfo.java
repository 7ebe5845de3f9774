/*
 * Plain holder of a text sticker's state. Getters and setters pass values straight through, with
 * no checks, clamping or conversion.
 */
package sticker;

/**
 * Everything a text sticker shows: place and size in pixels, text, font asset name ("" for the
 * default typeface), text colour and alpha in percent, shadow colour and radius, background colour
 * and alpha (0..255), and rotation in degrees.
 */
public class TextInfo {
    /**
     * Stored as float but set only from ints through setX and setY, so positions are always whole
     * pixels.
     */
    private float x;
    private float y;
    private int width;
    private int height;
    private String text;
    private String fontName;
    private int tColor;
    /**
     * Percent, unlike bgAlpha, which uses 0..255; callers must convert each one on its own scale.
     */
    private int tAlpha;
    private int shadowColor;
    /**
     * Holds the shadow's radius; paired with shadowColor.
     */
    private int shadowProg;
    private int bgColor;
    private String bgDrawable;
    private int bgAlpha;
    private float rotation;

    public float getX() {
        return x;
    }

    /**
     * Takes an int while getX returns a float, so code that reads a value and writes it back must
     * cast or round it.
     */
    public void setX(int x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    /**
     * Takes an int, like setX, although the field is a float.
     */
    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    /**
     * Stores the reference as given, including null or an empty string.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        // Null is stored as given; the class comment's empty-name convention is the only default
        // this class describes.
        this.fontName = fontName;
    }

    public int getTColor() {
        return tColor;
    }

    public void setTColor(int tColor) {
        this.tColor = tColor;
    }

    public int getTAlpha() {
        return tAlpha;
    }

    /**
     * Stored unchecked; a value outside 0..100 passes through to the reader.
     */
    public void setTAlpha(int tAlpha) {
        this.tAlpha = tAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        // Stored unchecked; a value outside 0..255 passes through to the reader.
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        // Degrees, stored as given, with no normalisation to the range 0..360.
        this.rotation = rotation;
    }
}
