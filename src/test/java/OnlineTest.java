/*
 * Runs stubs/ScoreServer.java as a separate process and makes it the HTTP proxy, so the game's
 * requests to the score host reach it. The tests submit a score online through the name form and
 * CountryPicker, read the global top list back, face a dropped connection, and check the picker's
 * wrap-around. The server prints one line for each submission, and the tests read serverOutput in
 * order. Any test that submits must therefore read its lines before a later test reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineTest extends GameAtMenu {
    static Process server;
    static BufferedReader serverOutput;
    static String serverPort;

    /** Starts the stand-in score server on a free port and points the emulator's HTTP at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port, which it reports in its first printed line.
        server = new ProcessBuilder("java", "stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
        serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
        serverPort = serverOutput.readLine().replace("listening on ", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", serverPort);
    }

    @AfterClass
    public static void stop() {
        // Otherwise the server process would keep running after the tests.
        server.destroy();
    }

    @Test
    public void yesSendsNameScoreAndCountryThenSavesLocally() throws Exception {
        game.score = 600;
        game.infoScreen.setScreen("Submit");
        game.setState(3, 5);
        // In infoKey, '*' on "Submit" calls scoreForm.showMode(2), the online path.
        Phone.press(Phone.STAR);
        Phone.waitFor(() -> Phone.current() == game.scoreForm);
        game.scoreForm.nameField.setString("Ann Lee");
        Phone.command(game.scoreForm.okCommand);
        Phone.waitFor(() -> Phone.current() instanceof CountryPicker);
        // 18 RIGHTs from the first letter and seven DOWNs reach the name that the assertion below
        // expects.
        for(int i = 0; i < 18; i++)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        // This blocks until the server prints the line for this submission.
        String submitted = serverOutput.readLine();
        // Spaces go out as '_', while the local table and the saved country keep the space.
        assertTrue(submitted, submitted.contains("name=Ann_Lee") && submitted.contains("score=600")
                && submitted.contains("country=Sri_Lanka"));
        Phone.waitFor(() -> Phone.current() == game.canvas && game.canvas.state == 2);
        assertEquals("Ann Lee", game.scoreForm.slotNames[0]);
        assertEquals("Sri Lanka", new ScoreForm(game).playerCountry);
    }

    @Test
    public void globalScorecardListsTheServersBestFirst() throws Exception {
        // Three scores go straight to the server, so the list has known contents.
        for(String query : new String[] {"name=Bo&score=1200", "name=Cy&score=2500", "name=Di&score=700"})
            new URL("http://www.studio.example/backend/scoresubmission.asp?game=BasketBall&series=M2&email=&country=Peru&" + query).openStream().close();
        // These reads take the three submission lines, so later reads see only new ones.
        for(int i = 0; i < 3; i++)
            serverOutput.readLine();
        Phone.choose(game, "Global Scorecard");
        Phone.waitFor(() -> game.canvas.state == 5);
        // In infoKey, '#' on "Global Scorecard" returns to the menu at once through setState(5,
        // 2).
        Phone.press(Phone.POUND);
        assertEquals("Back(#) returns", 2, game.canvas.state);

        // The selection is still on the scorecard item, so SELECT reopens it; '*' then calls
        // showMode(0) and showMode(4).
        Phone.press(Phone.SELECT, Phone.STAR);
        Phone.waitFor(() -> game.scoreForm.mode == 3);
        StringBuffer list = new StringBuffer();
        for(int i = 0; i < game.scoreForm.size(); i++)
            list.append(((StringItem)game.scoreForm.get(i)).getText());
        // The server sorts by score, highest first, and answers with "name~~score" pairs, so Cy
        // comes before Bo and Bo before Di.
        assertTrue(list.toString(), list.toString().startsWith("Top 10 scores\n1. Cy - 2500\n2. Bo - 1200\n3. Di - 700\n"));
        int shown = game.scoreForm.size();
        // Showing the list again must neither drop nor repeat entries when fewer than ten came
        // back.
        game.scoreForm.showMode(3);
        assertEquals("a list shorter than ten shows again, whole", shown, game.scoreForm.size());
        Phone.command(game.scoreForm.cancelCommand);
        Phone.waitFor(() -> Phone.current() == game.canvas && game.canvas.state == 2);
    }

    /** A server that drops each connection a moment after it comes, as a lost network does. */
    @Test
    public void withTheServerDownTheScorecardFailsAndTheLocalSaveStillRuns() throws Exception {
        // This socket accepts each connection and closes it 300 ms later without ever sending an
        // HTTP answer.
        try(ServerSocket dropping = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    while(true) {
                        Socket socket = dropping.accept();
                        Thread.sleep(300);
                        socket.close();
                    }
                } catch(Exception e) { }
            }).start();
            System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
            Phone.choose(game, "Global Scorecard");
            Phone.press(Phone.STAR);
            Phone.waitFor(() -> Phone.current() instanceof Alert);
            assertEquals("Connection Failed", ((Alert)Phone.current()).getTitle());
            Phone.command(Alert.DISMISS_COMMAND);
            Phone.waitFor(() -> Phone.current() == game.canvas);

            // The name is preset and showMode(1) is called directly; even with the connection
            // failing, the 500 is expected to reach slot 0.
            game.score = 500;
            game.scoreForm.playerName = "Eve";
            game.scoreForm.showMode(1);
            Phone.waitFor(() -> game.scoreForm.slotScores[0] == 500);
            assertEquals("Eve", game.scoreForm.slotNames[0]);
            Phone.waitFor(() -> Phone.current() == game.canvas && game.canvas.state == 2);
        } finally {
            // This restores the proxy port so that later tests reach the score server again.
            System.setProperty("http.proxyPort", serverPort);
        }
    }

    @Test
    public void pickerWrapsLettersAndNames() {
        // The picker's keyPressed is called with raw codes. LEFT from the first letter wraps to
        // "z", UP from the first name wraps to the last one, and DOWN wraps back.
        CountryPicker picker = new CountryPicker(game);
        picker.keyPressed(Phone.LEFT);
        assertEquals("z", picker.letters[picker.letterIndex]);
        picker.keyPressed(Phone.UP);
        assertEquals("other", picker.countriesByLetter[picker.letterIndex][picker.countryIndex]);
        picker.keyPressed(Phone.DOWN);
        assertEquals("Zambia", picker.countriesByLetter[picker.letterIndex][picker.countryIndex]);
        picker.keyPressed(Phone.UP);
        picker.keyPressed(Phone.RIGHT);
        assertEquals("a", picker.letters[picker.letterIndex]);
        // Changing the letter resets countryIndex to 0.
        assertEquals("a new letter starts at its first name", 0, picker.countryIndex);
    }
}
