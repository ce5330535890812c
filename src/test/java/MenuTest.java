/*
 * Drives the main menu with raw key codes through the emulator. It covers wrap-around of the
 * selection, the Instructions and About Studio text screens, the sound toggle, the top-score
 * screen and mapKey's code table. Each test starts on the first item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends GameAtMenu {
    @Test
    public void upAndDownWrap() throws Exception {
        // UP from the first item wraps to the last one.
        Phone.press(Phone.UP);
        assertEquals("Exit", game.menuScreen.items[game.menuScreen.selected]);
        Phone.press(Phone.DOWN);
        assertEquals("Start Game", game.menuScreen.items[game.menuScreen.selected]);
        // '8' is expected to move down like DOWN: two steps go from index 0 to index 2.
        Phone.press('8', '8');
        assertEquals("Sound Off", game.menuScreen.items[game.menuScreen.selected]);
    }

    @Test
    public void instructionsShowAndSelectReturns() throws Exception {
        Phone.choose(game, "Instructions");
        Phone.waitFor(() -> game.canvas.state == 5);
        assertEquals("Instructions", game.infoScreen.title);
        // No line may be longer than 22 characters.
        for(String line : game.infoScreen.lines)
            assertTrue(line, line.length() <= 22);
        assertTrue(String.join(" ", game.infoScreen.lines).contains("#: pause"));
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> game.canvas.state == 2);
    }

    @Test
    public void aboutStudioWrapsItsTextAndSelectReturns() throws Exception {
        Phone.choose(game, "About Studio");
        Phone.waitFor(() -> game.canvas.state == 5);
        String[] lines = game.infoScreen.lines;
        // The wrapped text keeps a leading space on its first line.
        assertEquals(" Did you know that", lines[0]);
        StringBuffer text = new StringBuffer();
        // The loop stops before the last entry, which is expected to be null.
        for(int i = 0; i < lines.length - 1; i++) {
            assertTrue(lines[i], lines[i].length() <= 22);
            text.append(' ').append(lines[i].trim());
        }
        assertNull(lines[lines.length - 1]);
        // Trimmed lines are joined with single spaces, so the check holds however the words were
        // broken across lines.
        assertTrue(text.toString().endsWith(" @www.studio.example. What r u waiting for? Get Hooked!"));
        // UP does not leave the screen, while '5' does.
        Phone.press(Phone.UP);
        assertEquals(5, game.canvas.state);
        Phone.press('5');
        Phone.waitFor(() -> game.canvas.state == 2);
    }

    @Test
    public void soundItemToggles() throws Exception {
        Phone.choose(game, "Sound Off");
        // Choosing the item changes its own label in place at index 2.
        assertEquals("Sound On", game.menuScreen.items[2]);
        Phone.press(Phone.SELECT);
        assertEquals("Sound Off", game.menuScreen.items[2]);
    }

    @Test
    public void topScoreShowsFiveSlotsAndAnyKeyReturns() throws Exception {
        Phone.choose(game, "Top Score");
        Phone.waitFor(() -> game.canvas.state == 6);
        assertEquals("A B C D E", String.join(" ", game.scoreForm.slotNames));
        assertEquals(0, game.scoreForm.slotScores[4]);
        // In state 6, keyPressed sends any key to setState(6, 2).
        Phone.press('1');
        Phone.waitFor(() -> game.canvas.state == 2);
    }

    @Test
    public void mapKeyGivesTheHandlersLayout() {
        // 48 and 57 are '0' and '9', and -5 to -4 are select and the arrows; 42, 35 and -6 are not
        // matched by mapKey and come back unchanged.
        int[] raw = {48, 57, -5, -1, -2, -3, -4, 42, 35, -6};
        int[] mapped = {0, 9, 10, 11, 12, 13, 14, 42, 35, -6};
        for(int i = 0; i < raw.length; i++)
            assertEquals(mapped[i], BasketBall_M2.mapKey(raw[i]));
    }
}
