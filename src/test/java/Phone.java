import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the emulator starts it, and presses its
 * keys and commands through the emulator's display.
 */
final class Phone {
    static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;

    static BasketBall_M2 start() throws InterruptedException {
        Headless.main(new String[] {"--appclassloader", "system", "BasketBall_M2"});
        BasketBall_M2 game = (BasketBall_M2)MIDletBridge.getCurrentMIDlet();
        waitFor(() -> game.canvas != null && game.canvas.isShown());
        return game;
    }

    /** Moves down the menu to the item and selects it. */
    static void choose(BasketBall_M2 game, String item) throws InterruptedException {
        while(!game.menuScreen.items[game.menuScreen.selected].equals(item))
            press(DOWN);
        press(SELECT);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int... keys) throws InterruptedException {
        for(int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
            Thread.sleep(100);
        }
    }

    static void command(Command command) throws InterruptedException {
        display().commandAction(command, display().getCurrent());
        Thread.sleep(100);
    }

    static Displayable current() {
        return display().getCurrent();
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to 70 seconds, longer than a trial, for the condition, and fails if it never holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        for(int i = 0; i < 1400 && !condition.holds(); i++)
            Thread.sleep(50);
        if(!condition.holds())
            throw new AssertionError("timed out");
    }
}
