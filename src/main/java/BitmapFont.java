import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from an image strip of fixed-size glyphs, one for each printable ASCII character from
 * ' ' to '~' in order. A glyph is the strip's height tall and a 95th of its width wide.
 */
final class BitmapFont {
    static final int FIRST_CHAR = 32;
    static final int GLYPHS = 95;
    static int[] glyphIndex;

    /**
     * Maps each character code below 256 to its glyph; characters outside the strip draw as '?'.
     */
    static void init() {
        glyphIndex = new int[256];
        for(int c = 0; c < 256; c++)
            glyphIndex[c] = c >= FIRST_CHAR && c < FIRST_CHAR + GLYPHS ? c - FIRST_CHAR : '?' - FIRST_CHAR;
    }

    /**
     * Draws text centred on x with its top at y, leaving spacing pixels between glyphs.
     */
    static void drawStringSpaced(Graphics g, String text, int x, int y, int anchor, int spacing, Image image) {
        int width = image.getWidth() / GLYPHS;
        int height = image.getHeight();
        int left = x - (text.length() * (width + spacing) - spacing) / 2;
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int glyph = glyphIndex[c < 256 ? c : '?'];
            g.drawRegion(image, glyph * width, 0, width, height, Sprite.TRANS_NONE, left + i * (width + spacing), y, anchor);
        }
    }

    static void drawString(Graphics g, String text, int x, int y, int anchor, Image image) {
        drawStringSpaced(g, text, x, y, anchor, 0, image);
    }
}
