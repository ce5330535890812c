/*
 * Runs a vertical text menu. setMenu swaps in the main list (0) or the pause list (99). handleKey
 * moves the selection with wrap-around or activates the selected item, and paint draws the
 * background and then each item. Activation matches on the item's label text and calls back into
 * the game, its info screen and its canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen {
    TextPainter textPainter;
    BasketBall_M2 game;
    /**
     * Index into items of the highlighted entry; setMenu does not reset it.
     */
    int selected;
    String items[];
    Image background;
    Image selectorImage;
    Image itemImage;
    Image selectedImage;

    final void setImages(Image bg, Image selector, Image item, Image selected) {
        background = bg;
        selectorImage = selector;
        itemImage = item;
        selectedImage = selected;
    }

    MenuScreen(BasketBall_M2 _game) {
        game = _game;
        textPainter = game.textPainter;
        setMenu(0);
    }

    final void setMenu(int menu) {
        switch(menu) {
        case 0:
            items = new String[] {
                "Start Game", "Instructions", "Sound Off", "Top Score", "Global Scorecard", "About Studio", "Exit"
            };
            return;

        case 99:
            items = new String[] {
                "Continue", "New Game", "Main Menu", "Exit"
            };
            return;

        default:
            return;
        }
    }

    final void paint(Graphics g) {
        paintBackground(g);
        paintItems(g);
    }

    final void paintBackground(Graphics g) {
        if(background != null)
            g.drawImage(background, 0, 0, 20);
    }

    /**
     * Items are placed 18 pixels apart starting at y 75, so item 6 sits at 183. The selected item
     * also gets the selector image and its own text image.
     */
    private void paintItems(Graphics g) {
        for(int i = 0; i < items.length; i++) {
            if(i == selected) {
                if(selectorImage != null)
                    g.drawImage(selectorImage, 88, 75 + i * 18, 17);
                textPainter.configure(selectedImage, 1);
            } else {
                textPainter.configure(itemImage, 1);
            }
            textPainter.drawText(g, items[i], 88, 75 + i * 18);
        }

    }

    final void handleKey(int keyCode) {
        switch(keyCode) {
        case 2:
        case 11:
            // Moving up from 0 wraps to the last item, e.g. index 6 in the seven-item main menu.
            selected = (selected <= 0 ? items.length : selected) - 1;
            return;

        case 5:
        case 10:
            activate();
            break;

        case 8:
        case 12:
            // Moving down from the last item wraps back to 0.
            selected = selected >= items.length - 1 ? 0 : selected + 1;
            return;

        default:
            break;
        }
    }

    /**
     * Labels are compared as strings, so renaming an item in setMenu means updating the matching
     * test here too.
     */
    private void activate() {
        if(items[selected].equals("Continue"))
            game.setState(2, 3);
        else if(items[selected].equals("Start Game")) {
            game.infoScreen.setScreen("Start Copy");
            game.canvas.startGame();
        } else if(items[selected].equals("New Game")) {
            game.infoScreen.setScreen("Start Copy");
            game.canvas.startGame();
        } else if(items[selected].equals("Exit"))
            game.exitGame();
        else if(items[selected].equals("Main Menu"))
            setMenu(0);
        else if(items[selected].equals("Sound On"))
            items[selected] = "Sound Off";
        else if(items[selected].equals("Sound Off"))
            items[selected] = "Sound On";
        else if(items[selected].equals("Instructions"))
            game.showInstructions();
        else if(items[selected].equals("Top Score"))
            game.setState(2, 6);
        else if(items[selected].equals("Global Scorecard"))
            game.showGlobalScorecard();
        else if(items[selected].equals("About Studio")) {
            game.infoScreen.setScreen("About Studio");
            game.setState(2, 5);
        }
    }
}
