import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    @Test
    public void introThenMenu() throws Exception {
        BasketBall_M2 game = Phone.start();
        Phone.waitFor(() -> game.introScreen.progress >= 20);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> game.canvas.state == 2);
        Phone.press(Phone.UP);
        assertEquals(6, game.menuScreen.selected);
    }
}
