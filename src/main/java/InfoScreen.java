/*
 * Shows a titled text screen. setScreen picks the body text by screen name and word-wraps it into
 * lines. paint then draws the background, the title, those lines and, for two screen names, a pair
 * of soft-key labels. All text goes through the game's shared TextPainter, which is reconfigured
 * with an image and style before each group of text. setScreen must run before paint, because
 * paint reads both title and lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class InfoScreen {
    BasketBall_M2 game;
    Image background;
    Image iconImage;
    Image titleImage;
    TextPainter textPainter;
    String title;
    /**
     * Wrapped body lines, ending in a null slot added by wrapWords; paintLines skips nulls.
     */
    String[] lines;

    final void setImages(Image bg, Image icon, Image title) {
        background = bg;
        iconImage = icon;
        titleImage = title;
    }

    final void paint(Graphics g) {
        if(background != null)
            g.drawImage(background, 0, 0, 20);
        // The title uses style 1 with the title image; the body and labels switch to style 2 with
        // the icon image.
        textPainter.configure(titleImage, 1);
        textPainter.drawText(g, title, 88, 75);
        // The body starts at y 90 with 10 pixels per line, so the third line (index 2) lands at y
        // 110.
        paintLines(g, 90, 10);
        textPainter.configure(iconImage, 2);
        // Only the Submit and Global Scorecard screens get key labels; every other screen ends
        // after the body.
        if(title.equals("Submit")) {
            textPainter.drawText(g, "No(#)", 156, 193);
            textPainter.drawText(g, "Yes(*)", 25, 193);
            return;
        }
        if(title.equals("Global Scorecard")) {
            textPainter.drawText(g, "Back(#)", 151, 193);
            textPainter.drawText(g, "Continue(*)", 40, 193);
        }
    }

    /**
     * Only codes 5 and 10 act, moving the game to state (5, 2); every other code is ignored.
     */
    final void handleKey(int keyCode) {
        switch(keyCode) {
        case 2:
        case 11:
            return;

        case 5:
        case 10:
            game.setState(5, 2);
            break;

        case 8:
        case 12:
            return;

        default:
            break;
        }
    }

    final void setScreen(String option) {
        title = option;
        // Instructions changes only the title and keeps whatever lines the previous screen left.
        if(option.equals("Instructions"))
            return;
        if(option.equals("About Studio")) {
            wrapText("Did you know that pufferfish is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.studio.example. What r u waiting for? Get Hooked!", 22);
            return;
        }
        if(option.equals("Start Copy")) {
            wrapText("Selection trials for the Most Valuable Hoopstar (MVH) are on and you are up, one on one with the basket in a time trial to score as many points to be the next 'Most Valuable Hoopstar'. Good luck and dunk your way to fame and fortune.", 22);
            return;
        }
        if(option.equals("Submit")) {
            wrapText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 22);
            return;
        }
        if(option.equals("Global Scorecard")) {
            wrapText("Retrieval of Global Scorecard depends on carrier network and handset compatibility", 22);
        }
    }

    InfoScreen(BasketBall_M2 _game) {
        game = _game;
        textPainter = game.textPainter;
    }

    final void paintLines(Graphics g, int topY, int lineSpacing) {
        textPainter.configure(iconImage, 2);
        for(int i = 0; i < lines.length; i++)
            if(lines[i] != null)
                textPainter.drawText(g, lines[i], 88, topY + i * lineSpacing);

    }

    /**
     * Collects the pieces between occurrences of divider, and consecutive dividers give empty
     * pieces. For a one-character divider the last piece starts at startIndex, so text with no
     * divider comes back whole as a single piece.
     */
    private static String[] splitText(String text, String divider) {
        Vector tempVect = new Vector();
        int startIndex = 0;
        for(int position = text.indexOf(divider); position < text.length() && position != -1; position = text.indexOf(divider, position + divider.length())) {
            tempVect.addElement(text.substring(startIndex, position));
            startIndex = position + divider.length();
        }

        tempVect.addElement(text.substring((startIndex + 1) - divider.length()));
        String tempString[] = new String[tempVect.size()];
        for(int j = 0; j < tempVect.size(); j++)
            tempString[j] = (String)tempVect.elementAt(j);

        return tempString;
    }

    private void wrapText(String text, int maxChars) {
        lines = wrapWords(splitText(text, " "), maxChars);
    }

    /**
     * Builds lines greedily: each word is appended with a leading space, and when that pushes the
     * line past maxChars the previous line is stored and the word starts a new one. With 22, "
     * Submit your score to" is 21 chars; adding " compete" makes 29, so the 21-char line is stored
     * and "compete" begins the next line. Only the first line keeps a leading space.
     */
    private static String[] wrapWords(String words[], int maxChars) {
        String tempText = "";
        String tempString1 = "";
        Vector tempVect = new Vector();
        for(int i = 0; i < words.length; i++) {
            tempString1 = tempText;
            tempText += " " + words[i];
            if(tempText.length() > maxChars) {
                tempVect.addElement(tempString1);
                tempText = words[i];
            }
        }

        tempVect.addElement(tempText);
        // One extra slot is left null at the end of the array.
        String wrapped[] = new String[tempVect.size() + 1];
        for(int c = 0; c < tempVect.size(); c++)
            wrapped[c] = (String)tempVect.elementAt(c);

        return wrapped;
    }

}
