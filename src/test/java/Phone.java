import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the emulator starts it, and presses its
 * keys through the emulator's display.
 */
final class Phone {
    static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;

    static BasketBall_M2 start() throws InterruptedException {
        Headless.main(new String[] {"--appclassloader", "system", "BasketBall_M2"});
        BasketBall_M2 game = (BasketBall_M2)MIDletBridge.getCurrentMIDlet();
        waitFor(() -> game.canvas != null && game.canvas.isShown());
        return game;
    }

    static void press(int... keys) throws InterruptedException {
        for(int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            Thread.sleep(30);
        }
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for the condition, and fails if it never holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        for(int i = 0; i < 200 && !condition.holds(); i++)
            Thread.sleep(50);
        if(!condition.holds())
            throw new AssertionError("timed out");
    }
}
