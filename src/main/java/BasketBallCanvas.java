import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas: a loop repaints it 20 times a second and plays the time trial;
 * each state paints its screen and takes the mapped keys.
 */
final class BasketBallCanvas extends Canvas implements Runnable {
    static final int FRAME_MILLIS = 50;
    /** A minute of play, in frames. */
    static final int TRIAL_FRAMES = 1200;
    // World coordinates in pixels with 10 fraction bits, as WorldPoint projects them.
    static final int HOOP_Y = -50 << 10;
    static final int HOOP_Z = 50 << 10;
    static final int RING_RADIUS = 8 << 10;
    static final int SHOOTER_Y = 60 << 10;
    static final int HAND_Z = 20 << 10;
    static final int COURT_HALF_WIDTH = 70 << 10;
    static final int STEP = 4 << 10;
    static final int LAUNCH_SPEED = 6 << 10;
    static final int GRAVITY = 256;
    static final int MAX_POWER = 40;
    /** Speed towards the basket for each point of power. */
    static final int POWER_SPEED = 77;

    BasketBall_M2 game;
    volatile boolean running;
    int state = 1;
    int timeLeft;
    int power;
    int powerStep = 1;
    boolean ballInHands;
    int ballSpeedY;
    int ballSpeedZ;
    WorldPoint shooter;
    WorldPoint ball;
    WorldPoint hoop;

    BasketBallCanvas(BasketBall_M2 game) {
        this.game = game;
        setFullScreenMode(true);
        shooter = new WorldPoint(game);
        ball = new WorldPoint(game);
        hoop = new WorldPoint(game);
        hoop.y = HOOP_Y;
        hoop.z = HOOP_Z;
        hoop.updateScreenPosition();
    }

    void start() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while(running) {
            if(state == 3)
                step();
            repaint();
            try {
                Thread.sleep(FRAME_MILLIS);
            }
            catch(InterruptedException e) { }
        }
    }

    /**
     * A new trial: score 0, full time, the ball in the shooter's hands, and the "Start Copy" text
     * until select starts play.
     */
    void startGame() {
        game.score = 0;
        timeLeft = TRIAL_FRAMES;
        power = 0;
        shooter.x = 0;
        shooter.y = SHOOTER_Y;
        ballInHands = true;
        state = 4;
    }

    /**
     * One frame of play: the clock runs, the power meter rises and falls, and a shot ball flies
     * under gravity, scoring when it comes down through the ring.
     */
    void step() {
        if(--timeLeft <= 0) {
            game.menuScreen.setMenu(0);
            game.infoScreen.setScreen("Submit");
            state = 5;
            return;
        }
        power += powerStep;
        if(power <= 0)
            powerStep = 1;
        else if(power >= MAX_POWER)
            powerStep = -1;
        if(ballInHands) {
            ball.x = shooter.x;
            ball.y = shooter.y;
            ball.z = HAND_Z;
        } else {
            int lastZ = ball.z;
            ball.y += ballSpeedY;
            ball.z += ballSpeedZ;
            ballSpeedZ -= GRAVITY;
            if(lastZ >= HOOP_Z && ball.z < HOOP_Z && Math.abs(ball.x) < RING_RADIUS
                    && Math.abs(ball.y - HOOP_Y) < RING_RADIUS)
                game.score += 2;
            if(ball.z <= 0)
                ballInHands = true;
        }
        shooter.updateScreenPosition();
        ball.updateScreenPosition();
    }

    protected void keyPressed(int keyCode) {
        int key = BasketBall_M2.mapKey(keyCode);
        switch(state) {
        case 1:
            game.introScreen.handleKey(key);
            break;

        case 2:
            game.menuScreen.handleKey(key);
            break;

        case 3:
            playKey(key);
            break;

        case 4:
            if(key == 5 || key == 10)
                state = 3;
            break;

        case 5:
            infoKey(key);
            break;

        case 6:
            game.setState(6, 2);
            break;
        }
    }

    void playKey(int key) {
        switch(key) {
        case 4:
        case 13:
            shooter.x = Math.max(shooter.x - STEP, -COURT_HALF_WIDTH);
            break;

        case 6:
        case 14:
            shooter.x = Math.min(shooter.x + STEP, COURT_HALF_WIDTH);
            break;

        case 5:
        case 10:
            if(ballInHands) {
                ballInHands = false;
                ballSpeedY = -power * POWER_SPEED;
                ballSpeedZ = LAUNCH_SPEED;
            }
            break;

        case KEY_POUND:
            game.menuScreen.setMenu(99);
            game.setState(3, 2);
            break;
        }
    }

    /**
     * The Submit and Global Scorecard screens take '*' and '#'; other keys go to the info screen.
     */
    private void infoKey(int key) {
        String title = game.infoScreen.title;
        if(title.equals("Submit") && key == KEY_STAR)
            game.scoreForm.showMode(2);
        else if(title.equals("Submit") && key == KEY_POUND)
            game.scoreForm.showMode(5);
        else if(title.equals("Global Scorecard") && key == KEY_STAR) {
            game.scoreForm.showMode(0);
            game.scoreForm.showMode(4);
        } else if(title.equals("Global Scorecard") && key == KEY_POUND)
            game.setState(5, 2);
        else
            game.infoScreen.handleKey(key);
    }

    protected void paint(Graphics g) {
        switch(state) {
        case 1:
            game.introScreen.paint(g);
            break;

        case 2:
            game.menuScreen.paint(g);
            break;

        case 3:
            paintPlay(g);
            break;

        case 4:
        case 5:
            game.infoScreen.paint(g);
            break;

        case 6:
            paintTopScore(g);
            break;
        }
    }

    private void paintPlay(Graphics g) {
        g.setColor(0xc08040);
        g.fillRect(0, 0, 176, 208);
        // Backboard, then the ring seen from the front at the hoop's projected position.
        g.setColor(0xffffff);
        g.fillRect(hoop.screenX - 16, hoop.screenY - 20, 32, 20);
        g.setColor(0xff4000);
        g.drawArc(hoop.screenX - 8, hoop.screenY - 3, 16, 6, 0, 360);
        g.setColor(0x2040c0);
        g.fillRect(shooter.screenX - 5, shooter.screenY - 30, 10, 30);
        g.setColor(0xe06000);
        g.fillArc(ball.screenX - 4, ball.screenY - 4, 8, 8, 0, 360);
        // The power meter fills from the bottom of the right edge.
        g.setColor(0);
        g.drawRect(166, 100, 6, MAX_POWER + 1);
        g.setColor(0xff0000);
        g.fillRect(167, 101 + MAX_POWER - power, 5, power);
        game.textPainter.configure(game.textImage, 2);
        game.textPainter.drawText(g, "Score " + game.score, 44, 190);
        game.textPainter.drawText(g, "Time " + (timeLeft + 19) / 20, 132, 190);
    }

    private void paintTopScore(Graphics g) {
        game.menuScreen.paintBackground(g);
        TextPainter painter = game.textPainter;
        painter.configure(game.selectedTextImage, 1);
        painter.drawText(g, "Top Score", 88, 75);
        painter.configure(game.textImage, 2);
        for(int i = 0; i < 5; i++)
            painter.drawText(g, (i + 1) + ". " + game.scoreForm.slotNames[i] + "  " + game.scoreForm.slotScores[i], 88, 95 + i * 14);
    }
}
