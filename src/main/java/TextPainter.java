/*
 * Draws text through the static BitmapFont, using the image and style set by the last configure
 * call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextPainter {
    static BitmapFont font;
    int style;
    Image image;

    final void configure(Image image, int style) {
        this.image = image;
        this.style = style;
    }

    TextPainter() {
        font = new BitmapFont();
        BitmapFont.init();
    }

    final void drawText(Graphics g, String text, int x, int y) {
        // Skips y at or past -8 or 208, and any text drawn while no image is set; only styles 1
        // and 2 draw.
        if(y <= -8 || y >= 208 || image == null)
            return;
        switch(style) {
        case 1:
            BitmapFont.drawStringSpaced(g, text, x, y, 20, 0, image);
            break;

        case 2:
            BitmapFont.drawString(g, text, x, y, 20, image);
            break;
        }
    }
}
