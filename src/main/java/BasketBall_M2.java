import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the screens, hands them their images and shows the game canvas, which starts
 * on the intro.
 */
public final class BasketBall_M2 extends MIDlet {
    Display display;
    TextPainter textPainter;
    IntroScreen introScreen;
    MenuScreen menuScreen;
    InfoScreen infoScreen;
    ScoreForm scoreForm;
    BasketBallCanvas canvas;
    /** The two font strips for plain and highlighted text. */
    Image textImage;
    Image selectedTextImage;
    int score;

    protected void startApp() {
        if(canvas != null)
            return;
        display = Display.getDisplay(this);
        textPainter = new TextPainter();
        textImage = loadImage("/text/font0.png");
        selectedTextImage = loadImage("/text/font1.png");
        Image background = loadImage("/background.png");
        introScreen = new IntroScreen(this);
        introScreen.setImages(loadImage("/loading.png"), null);
        menuScreen = new MenuScreen(this);
        menuScreen.setImages(background, loadImage("/selector.png"), textImage, selectedTextImage);
        infoScreen = new InfoScreen(this);
        infoScreen.setImages(background, textImage, selectedTextImage);
        scoreForm = new ScoreForm(this);
        canvas = new BasketBallCanvas(this);
        display.setCurrent(canvas);
        canvas.start();
    }

    private static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        }
        catch(IOException e) {
            return null;
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if(canvas != null)
            canvas.running = false;
    }

    /**
     * Maps the phone's key codes to the codes the screens switch on: digits to 0..9, select 10,
     * up 11, down 12, left 13, right 14; other codes, '*' and '#' among them, stay as they are.
     */
    static int mapKey(int keyCode) {
        if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
            return keyCode - Canvas.KEY_NUM0;
        switch(keyCode) {
        case -5:
            return 10;
        case -1:
            return 11;
        case -2:
            return 12;
        case -3:
            return 13;
        case -4:
            return 14;
        default:
            return keyCode;
        }
    }

    /**
     * Leaves the current state for the next one on the canvas: 1 intro, 2 menu, 3 play, 4 the
     * text before play, 5 info screen, 6 top score.
     */
    void setState(int current, int next) {
        canvas.state = next;
    }

    /**
     * Called when a score form hands the screen back to the canvas: shows the main menu.
     */
    void resume() {
        menuScreen.setMenu(0);
        canvas.state = 2;
    }

    void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    void showInstructions() {
        infoScreen.lines = new String[] {
            "Score as many baskets", "as you can in a minute", "Left/Right or 4/6:", "move the shooter.",
            "Select or 5: shoot", "with the power shown.", "#: pause the game.", "Select: back to menu."
        };
        infoScreen.setScreen("Instructions");
        setState(2, 5);
    }

    void showGlobalScorecard() {
        infoScreen.setScreen("Global Scorecard");
        setState(2, 5);
    }
}
