import org.junit.Before;
import org.junit.BeforeClass;

/** Starts the MIDlet once for the class, leaves the intro, and begins each test on the main menu. */
public abstract class GameAtMenu {
    static BasketBall_M2 game;

    @BeforeClass
    public static void startAtMenu() throws Exception {
        game = Phone.start();
        Phone.waitFor(() -> game.introScreen.progress >= 20);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> game.canvas.state == 2);
    }

    /** Back on the main menu's first item, as ScoreForm hands the screen back. */
    @Before
    public void toMenu() {
        game.display.setCurrent(game.canvas);
        game.resume();
        game.menuScreen.selected = 0;
    }
}
