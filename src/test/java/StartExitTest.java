/*
 * Both tests share one MIDlet and run in name order. test1 takes the loading and intro screens to
 * the menu; test2 chooses Exit, which ends the MIDlet, so it must run last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {
    static BasketBall_M2 game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
    }

    @Test
    public void test1LoadingThenIntroThenMenu() throws Exception {
        Phone.press(Phone.SELECT);
        // While the intro is loading, select leaves the canvas in state 1.
        assertEquals("select is ignored while loading", 1, game.canvas.state);
        Phone.waitFor(() -> game.introScreen.introImage != null);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> game.canvas.state == 2);
        assertEquals("Start Game", game.menuScreen.items[game.menuScreen.selected]);
    }

    @Test
    public void test2ExitEndsTheMidlet() throws Exception {
        Phone.choose(game, "Exit");
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
        // destroyApp cleared running, so the canvas loop ends.
        assertFalse(game.canvas.running);
        assertNotSame(game.canvas, Phone.current());
    }
}
