/*
 * Checks the local top-five table that '#' on the Submit screen leads to. The name form must
 * refuse an empty name, and a saved entry must land in its ranked slot. That slot must show both
 * in the live arrays and in a ScoreForm built afterwards. Each test first overwrites slotNames and
 * slotScores, so the starting order is known whatever earlier runs saved. gameOver puts the canvas
 * straight into the end-of-trial state without playing a minute.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LocalScoreTest extends GameAtMenu {
    /** The Submit screen that ends a trial with this score. */
    private static void gameOver(int score) {
        game.score = score;
        game.infoScreen.setScreen("Submit");
        // State 5 with the "Submit" title is what step() leaves when the clock runs out, so keys
        // now go to infoKey.
        game.setState(3, 5);
    }

    private static void submitLocally(String name, int score) throws Exception {
        gameOver(score);
        // In infoKey, '#' on "Submit" calls scoreForm.showMode(5), the local-save path.
        Phone.press(Phone.POUND);
        Phone.waitFor(() -> Phone.current() == game.scoreForm);
        game.scoreForm.nameField.setString(name);
        Phone.command(game.scoreForm.okCommand);
        Phone.waitFor(() -> Phone.current() == game.canvas);
    }

    @Test
    public void noSavesANamedScoreInTheTableAndTheRecordStore() throws Exception {
        game.scoreForm.slotNames = new String[] {"A", "B", "C", "D", "E"};
        // All scores are zero, so 30 must take the first slot.
        game.scoreForm.slotScores = new int[5];
        gameOver(30);
        Phone.press(Phone.POUND);
        Phone.waitFor(() -> Phone.current() == game.scoreForm);
        assertEquals("Submit Your Score", game.scoreForm.getTitle());
        game.scoreForm.nameField.setString("");
        Phone.command(game.scoreForm.okCommand);
        // An OK with an empty name is expected to leave the form on screen.
        assertSame("an empty name is refused", game.scoreForm, Phone.current());
        game.scoreForm.nameField.setString("Ann");
        game.scoreForm.emailField.setString("ann@example.org");
        Phone.command(game.scoreForm.okCommand);
        Phone.waitFor(() -> Phone.current() == game.canvas);
        // State 2 is the menu that GameAtMenu's resume() also sets.
        assertEquals(2, game.canvas.state);
        assertEquals("Ann", game.scoreForm.slotNames[0]);
        assertEquals(30, game.scoreForm.slotScores[0]);

        // A new ScoreForm reads the saved table, not the arrays edited above.
        ScoreForm loaded = new ScoreForm(game);
        assertEquals("Ann B C D E", String.join(" ", loaded.slotNames));
        assertEquals(30, loaded.slotScores[0]);
        assertEquals("ann@example.org", loaded.playerEmail);
    }

    @Test
    public void aScoreRipplesDownAndTiesStayBelow() throws Exception {
        game.scoreForm.slotNames = new String[] {"P", "Q", "R", "S", "T"};
        game.scoreForm.slotScores = new int[] {50, 30, 10, 0, 0};
        submitLocally("New", 20);
        assertEquals("P Q New R T", String.join(" ", game.scoreForm.slotNames));
        // Tie equals Q's 30 and goes below it, giving scores 50 30 30 20 10.
        submitLocally("Tie", 30);
        assertEquals("P Q Tie New R", String.join(" ", game.scoreForm.slotNames));
        // 5 is under the lowest slot, 10, so nothing changes.
        submitLocally("Low", 5);
        assertEquals("P Q Tie New R", String.join(" ", game.scoreForm.slotNames));
        // 60 beats 50, so every entry moves down one and R's 10 drops off.
        submitLocally("Top", 60);
        assertEquals("[60, 50, 30, 30, 20]", java.util.Arrays.toString(game.scoreForm.slotScores));
        assertEquals("Top", new ScoreForm(game).slotNames[0]);
    }
}
