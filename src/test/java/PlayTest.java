/*
 * Plays real trials through keys, checks the pause menu's three paths, and replays shots by
 * calling step() directly. Through the clock and power meter, run() and step() set when each shot
 * happens.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayTest extends GameAtMenu {
    private static void startPlay(String item) throws Exception {
        Phone.choose(game, item);
        Phone.waitFor(() -> game.canvas.state == 4);
        assertEquals("Start Copy", game.infoScreen.title);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> game.canvas.state == 3);
    }

    /** Waits for the power meter to show the power, shoots, and waits for the ball to come back. */
    private static void shootAt(int power) throws Exception {
        // Power climbs by one each frame up to 40 and falls back to 0, so the test waits for 33
        // before it shoots.
        Phone.waitFor(() -> game.canvas.power == power);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> !game.canvas.ballInHands);
        Phone.waitFor(() -> game.canvas.ballInHands);
    }

    @Test
    public void aTrialScoresBasketsUntilTimeRunsOut() throws Exception {
        startPlay("Start Game");
        assertEquals(0, game.score);
        shootAt(33);
        assertEquals(2, game.score);
        // Three steps of 4 << 10 put the shooter at 12 << 10, outside the 8 << 10 ring radius; '6'
        // maps to 6, which moves right.
        Phone.press(Phone.RIGHT, Phone.RIGHT, '6');
        shootAt(33);
        assertEquals("a ball beside the ring misses", 2, game.score);
        Phone.waitFor(() -> game.canvas.state == 5);
        assertEquals("Submit", game.infoScreen.title);
        assertEquals(2, game.score);
    }

    @Test
    public void pauseMenuContinuesStartsAgainAndLeaves() throws Exception {
        startPlay("Start Game");
        shootAt(33);
        Phone.press(Phone.POUND);
        Phone.waitFor(() -> game.canvas.state == 2);
        int timeLeft = game.canvas.timeLeft;
        assertEquals("Continue New Game Main Menu Exit", String.join(" ", game.menuScreen.items));
        Phone.choose(game, "Continue");
        Phone.waitFor(() -> game.canvas.state == 3);
        assertEquals(2, game.score);
        // run() steps only in state 3, so the clock is stopped in the menu; the 20-frame margin
        // covers frames played after Continue.
        assertEquals(timeLeft, game.canvas.timeLeft, 20);

        Phone.press(Phone.POUND);
        startPlay("New Game");
        assertEquals(0, game.score);
        // The 40-frame margin covers frames played between SELECT and this read.
        assertEquals(BasketBallCanvas.TRIAL_FRAMES, game.canvas.timeLeft, 40);

        Phone.press(Phone.POUND);
        Phone.choose(game, "Main Menu");
        assertEquals("Start Game", game.menuScreen.items[0]);
        assertEquals(2, game.canvas.state);
    }

    /** Only a ball that comes down through the ring scores: not one short, long or beside it. */
    @Test
    public void aShotScoresOnlyThroughTheRing() {
        // At power 33 the ball moves 2541 on y per frame. It comes down through z 51200 between
        // frames 43 and 44, at y -50364, which is 836 from the hoop and inside the ring. At powers
        // 20 and 40 it passes 44880 and 22880 from the hoop.
        int[][] shots = {{0, 33, 2}, {0, 20, 0}, {0, 40, 0}, {12 << 10, 33, 0}, {-12 << 10, 33, 0}};
        for(int[] shot : shots) {
            // startGame zeroes the score, so each assertion sees only one shot.
            game.canvas.startGame();
            game.canvas.shooter.x = shot[0];
            // One step with the ball in hands moves it back from where the last shot ended.
            game.canvas.step();
            game.canvas.power = shot[1];
            // 10 is the mapped code for select.
            game.canvas.playKey(10);
            while(!game.canvas.ballInHands)
                game.canvas.step();
            assertEquals("x " + (shot[0] >> 10) + ", power " + shot[1], shot[2], game.score);
        }
    }
}
