/*
 * Draws a loading screen with a progress bar for the first 20 paints, then the intro image. Keys 5
 * and 10 only move the game on once loading is done.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class IntroScreen {
    BasketBall_M2 game;
    Image introImage;
    Image loadingImage;
    int progress;

    final void setImages(Image loading, Image intro) {
        loadingImage = loading;
        introImage = intro;
    }

    IntroScreen(BasketBall_M2 _game) {
        progress = 0;
        game = _game;
    }

    final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, 176, 208);
        // Each paint adds one step, and the bar grows 5 pixels per step, reaching 100 inside the
        // 101-wide outline.
        if(progress < 20) {
            progress++;
            if(loadingImage != null)
                g.drawImage(loadingImage, 88, 104, 3);
            g.setColor(0);
            g.drawRect(37, 197, 101, 9);
            g.setColor(0xff0000);
            g.fillRect(38, 198, progress * 5, 8);
            if(progress == 20)
                loadingImage = null;
            return;
        }
        // The paint that loads the image draws nothing over the white fill; the next paint shows
        // it. A failed load is retried on each paint.
        if(introImage == null)
            try {
                introImage = Image.createImage("/intro.png");
            }
            catch(IOException e) { }
        else
            g.drawImage(introImage, 88, 104, 3);
    }

    final void handleKey(int keyCode) {
        switch(keyCode) {
        case 5:
        case 10:
            if(progress >= 20)
                game.setState(1, 2);
            break;

        default:
            return;
        }
    }
}
