/*
 * Keeps a five-entry local score table, plus the player's name, email and country, in one
 * record-store record, and drives the form that submits scores and shows global ones. showMode
 * clears the form and rebuilds it for a mode number, and commandAction handles OK and Cancel
 * according to that same mode. Global scores flow from showMode(4) through a background thread
 * into fetchGlobalScores and then parseScores, which fills scores and calls showMode(3) to list
 * them. Local saving runs readInputs, submitScore, insertScore and then saveRecord; each record
 * method opens and closes the static store handle itself.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreForm extends Form implements CommandListener {
    /**
     * Filled by parseScores: 11 rows of [name, score], both kept as text.
     */
    private String[][] scores;
    /**
     * Local table held as parallel arrays, with index 0 the highest; loadSaveData overwrites these
     * defaults from the stored record.
     */
    String[] slotNames = new String[]{"A", "B", "C", "D", "E"};
    int[] slotScores = new int[]{0, 0, 0, 0, 0};
    private Alert alert;
    static RecordStore store;
    Command cancelCommand;
    Command okCommand;
    TextField nameField;
    TextField emailField;
    BasketBall_M2 game;
    String playerName;
    String playerEmail;
    String playerCountry;
    HttpConnection connection;
    /**
     * The table and player details serialized in the separator format that submitScore writes.
     */
    String saveData = "";
    /**
     * Last mode passed to showMode; commandAction branches on it.
     */
    int mode = 0;

    ScoreForm(BasketBall_M2 game) {
        super("Score Form");
        this.game = game;
        // Loading runs first, so the stored name and email are ready for the entry fields.
        loadSaveData();
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // MicroEmulator's removeCommand fails on null, and showMode removes the OK command first.
        okCommand = new Command("OK", Command.SCREEN, 1);
        setCommandListener(this);
    }

    final void showMode(int mode) {
        // Every mode starts from an empty form without OK, so only the branch below decides which
        // commands and items appear.
        deleteAll();
        removeCommand(okCommand);
        this.mode = mode;
        // The form is made current before its contents are added.
        game.display.setCurrent(this);
        switch (mode) {
        case 0:
            setTitle("Global Scorecard");
            return;

        case 1:
            submitOnline();
            return;

        case 2:
        case 5:
            setTitle("Submit Your Score");
            // A fresh OK command is created each time; commandAction compares by identity against
            // this field, so the command added must be the one stored here.
            okCommand = new Command("OK", Command.SCREEN, 1);
            nameField = new TextField("Your name:", "", 15, TextField.ANY);
            emailField = new TextField("Email:", "", 30, TextField.ANY);
            // The fields are pre-filled with the last saved name and email.
            nameField.setString(playerName);
            emailField.setString(playerEmail);
            addCommand(okCommand);
            addCommand(cancelCommand);
            append(nameField);
            append(emailField);
            return;

        case 4:
            addCommand(cancelCommand);
            append("Please wait while retrieving online scores...");
            // The HTTP fetch runs on its own thread; parseScores later replaces this message with
            // the list.
            new Thread() {
                public final void run() {
                    fetchGlobalScores();
                }
            }.start();
            return;

        case 3:
            addCommand(cancelCommand);
            append("Top 10 scores\n");
            // Row 0 is reset to "" by parsing; the list ends at the first row a short reply left
            // null.
            for(int i = 0; i < 10 && scores[i][0] != null; i++)
                if(scores[i][0].length() != 0 && !scores[i][0].equals("null"))
                    append((i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");

            break;

        default:
            return;
        }
    }

    /**
     * OK in mode 5 saves locally; in mode 2 it opens a CountryPicker; Cancel in any mode except 1
     * returns to the game canvas.
     */
    public final void commandAction(Command c, Displayable d) {
        if(c == okCommand) {
            switch(mode) {
            case 0:
                return;

            case 5:
                // An empty name makes readInputs return false, so the form stays up until a name
                // is entered.
                if(readInputs())
                    submitScore();
                break;

            case 2:
                if(readInputs()) {
                    CountryPicker picker = new CountryPicker(game);
                    picker.setImages(game.textImage, game.selectedTextImage);
                    game.display.setCurrent(picker);
                }
                break;

            default:
                return;
            }
        } else
        if(c == cancelCommand)
            switch(mode) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                game.display.setCurrent(game.canvas);
                game.resume();
                break;

            case 1:
            default:
                return;
            }
    }

    /**
     * Only the name is required; the email is copied even when it is empty.
     */
    private boolean readInputs() {
        if(nameField.getString().length() != 0) {
            playerName = nameField.getString();
            playerEmail = emailField.getString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fields are joined with a different separator after each one, matching the order loadSaveData
     * reads them back in; the default data reads "A@0/B*0~C^0(D)0!E#0%&$+". The record is
     * rewritten only if the new score entered the table, but the canvas resumes either way.
     */
    final void submitScore() {
        if(insertScore()) {
            saveData = slotNames[0] + "@" + slotScores[0] + "/" + slotNames[1] + "*" + slotScores[1] + "~" + slotNames[2] + "^" + slotScores[2] + "(" + slotNames[3] + ")" + slotScores[3] + "!" + slotNames[4] + "#" + slotScores[4] + "%" + playerName + "&" + playerEmail + "$" + playerCountry + "+";
            saveRecord(saveData, "_BasketBall");
        }
        game.display.setCurrent(game.canvas);
        game.resume();
    }

    /**
     * Walks the table top-down carrying the new entry: wherever the carried score beats a slot,
     * they swap and the displaced entry is carried on, so the fifth one drops off. For example,
     * 50,40,30,20,10 with 35 becomes 50,40,35,30,20. An equal score does not displace, so a new 30
     * lands below the existing 30.
     */
    private boolean insertScore() {
        boolean result = false;
        int newScore = game.score;
        String newName = playerName;
        for(int i = 0; i < 5; i++)
            if(slotScores[i] < newScore) {
                result = true;
                int tempScore = slotScores[i];
                slotScores[i] = newScore;
                newScore = tempScore;
                String tempName = slotNames[i];
                slotNames[i] = newName;
                newName = tempName;
            }

        return result;
    }

    private void submitOnline() {
        append("Please wait while retrieving online scores...");
        new Thread() {
            public final void run() {
                try {
                    // Spaces in the name and the country are replaced; the email is appended as it
                    // is.
                    String url = "http://www.studio.example/backend/scoresubmission.asp?game=BasketBall&name=" + playerName.replace(' ', '_') + "&score=" + game.score + "&series=M2&email=" + playerEmail + "&country=" + playerCountry.replace(' ', '_');
                    connection = (HttpConnection)Connector.open(url);
                    // Reading the response code sends the request and waits for the reply; the
                    // code itself is not checked.
                    connection.getResponseCode();
                    deleteAll();
                    // Emptying the form here keeps size() at 0 after success, so no failure alert
                    // follows.
                    removeCommand(okCommand);
                    game.resume();
                    game.display.setCurrent(game.canvas);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    deleteAll();
                    append("Connection Failed\n");
                }
                finally {
                    try {
                        // Any exception from closing, including one from a null connection, is
                        // swallowed.
                        connection.close();
                    }
                    catch(Exception e) { }
                }
                // Runs after success and failure alike, so the local table is updated even when
                // the network call fails; a failure left its message on the form and is then shown
                // over the canvas.
                submitScore();
                if(size() > 0)
                    game.display.setCurrent(new Alert("Connection Failed"), game.canvas);
            }
        }.start();
    }

    /**
     * Encodes the string with writeUTF, which prefixes a two-byte length, and overwrites record 1,
     * the id that createRecord's first addRecord gets in a new store. IO errors are turned into
     * RecordStoreException, so the one outer catch drops every failure silently.
     */
    private void saveRecord(String strRec, String recName) {
        try {
            ByteArrayOutputStream byteRecord = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteRecord);
            try {
                out.writeUTF(strRec);
                byte rec[] = byteRecord.toByteArray();
                out.close();
                store = RecordStore.openRecordStore(recName, true);
                store.setRecord(1, rec, 0, rec.length);
                closeStore();
            }
            catch(IOException e) {
                throw new RecordStoreException();
            }
        }
        catch(RecordStoreException rse) { }
    }

    /**
     * Appends a new record. In this class only writeDefaultData calls it, when no saved data was
     * found, so in a new store it becomes record 1.
     */
    private void createRecord(String strRec, String recName) {
        ByteArrayOutputStream byteRecord = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteRecord);
        try {
            try {
                out.writeUTF(strRec);
                byte rec[] = byteRecord.toByteArray();
                out.close();
                store = RecordStore.openRecordStore(recName, true);
                store.addRecord(rec, 0, rec.length);
                closeStore();
            }
            catch(IOException e) {
                throw new RecordStoreException();
            }
        }
        catch(RecordStoreException rse) {
            closeStore();
            System.out.println(rse);
        }
    }

    /**
     * Opening with create set means a missing store is made empty and yields null; otherwise
     * record 1 is decoded with readUTF. Record-store and IO failures also yield null, and the
     * store is then closed.
     */
    private String loadRecord(String recName) {
        String tempString = null;
        try {
            store = RecordStore.openRecordStore(recName, true);
            if(store.getNumRecords() != 0) {
                byte rec[] = store.getRecord(1);
                if(rec != null)
                    try {
                        ByteArrayInputStream byteRecord = new ByteArrayInputStream(rec);
                        DataInputStream in = new DataInputStream(byteRecord);
                        tempString = in.readUTF();
                        in.close();
                    }
                    catch(IOException ioe) { }
            }
        }
        catch(RecordStoreException rse) {
            System.out.println(rse);
        }
        closeStore();
        return tempString;
    }

    /**
     * Close errors are ignored, and the handle is nulled either way so the next record method
     * opens it again.
     */
    private static void closeStore() {
        if(store != null) {
            try {
                store.closeRecordStore();
            }
            catch(RecordStoreException e) {
            }
            store = null;
        }
    }

    private void loadSaveData() {
        saveData = loadRecord("_BasketBall");
        // A missing or empty record is replaced by the default data, which is also written to the
        // store.
        if(saveData == null || saveData.equals(""))
            writeDefaultData();
        try {
            // Each separator is looked for after the one before it, so the same character typed
            // in an earlier name or email is not taken for it.
            int at = saveData.indexOf('@');
            slotNames[0] = saveData.substring(0, at);
            slotScores[0] = Integer.parseInt(saveData.substring(at + 1, at = saveData.indexOf('/', at)));
            slotNames[1] = saveData.substring(at + 1, at = saveData.indexOf('*', at));
            slotScores[1] = Integer.parseInt(saveData.substring(at + 1, at = saveData.indexOf('~', at)));
            slotNames[2] = saveData.substring(at + 1, at = saveData.indexOf('^', at));
            slotScores[2] = Integer.parseInt(saveData.substring(at + 1, at = saveData.indexOf('(', at)));
            slotNames[3] = saveData.substring(at + 1, at = saveData.indexOf(')', at));
            slotScores[3] = Integer.parseInt(saveData.substring(at + 1, at = saveData.indexOf('!', at)));
            slotNames[4] = saveData.substring(at + 1, at = saveData.indexOf('#', at));
            slotScores[4] = Integer.parseInt(saveData.substring(at + 1, at = saveData.indexOf('%', at)));
            // The player fields are the text between the last three separators; the default data
            // gives empty strings for all three.
            playerName = saveData.substring(at + 1, at = saveData.indexOf('&', at));
            playerEmail = saveData.substring(at + 1, at = saveData.indexOf('$', at));
            playerCountry = saveData.substring(at + 1, saveData.indexOf('+', at));
        }
        catch(Exception e) {
            System.out.println(e);
        }
        System.out.println("ccccccccccccccccccccccccc");
    }

    private void writeDefaultData() {
        // Five zero scores under placeholder names, with an empty name, email and country.
        saveData = "A@0/B*0~C^0(D)0!E#0%&$+";
        createRecord(saveData, "_BasketBall");
    }

    public final void fetchGlobalScores() {
        try {
            // Eleven rows for ten requested entries; parseScores stops when row 11 would begin.
            scores = new String[11][2];
            String strInput = "";
            connection = (HttpConnection)Connector.open("http://www.studio.example/backend/globalhighscore.asp?game=BasketBall&series=M2&top=10");
            InputStream is = connection.openInputStream();
            // A positive length reads exactly that many bytes in 512-byte chunks, stopping early
            // at end of stream; otherwise bytes are read one at a time until -1.
            int len = (int)connection.getLength();
            connection.getResponseCode();
            if(len > 0) {
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte chunk[] = new byte[512];
                int offset = 0;
                while(offset < len) {
                    int count = is.read(chunk, 0, Math.min(chunk.length, len - offset));
                    if(count == -1)
                        break;
                    received.write(chunk, 0, count);
                    offset += count;
                }
                byte buffer[] = received.toByteArray();
                // Each byte becomes one char, so multi-byte text is not decoded.
                for(int i = 0; i < buffer.length; i++)
                    strInput += (char)buffer[i];

            } else {
                int ch;
                while((ch = is.read()) != -1) 
                    strInput += (char)ch;
            }
            is.close();
            System.out.println(strInput);
            parseScores(strInput);
        }
        catch(Exception e) {
            // On failure the game resumes behind a reused alert, and the form is emptied.
            game.resume();
            if(alert == null)
                alert = new Alert("Connection Failed");
            game.display.setCurrent(alert, game.canvas);
            deleteAll();
            e.printStackTrace();

        }
        finally {
            // The connection is closed and nulled before System.gc is requested.
            try {
                connection.close();
                connection = null;
                System.gc();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseScores(String scoreList) {
        try {
            int col = 0;
            int row = 0;
            // Removes the waiting message that showMode(4) appended.
            delete(0);
            scores[0][0] = "";
            // Entries are separated by "~~", alternating name and score
            for(int i = 0; i < scoreList.length(); i++) 
                if(scoreList.charAt(i) == '~' && i + 1 < scoreList.length() && scoreList.charAt(i + 1) == '~') {
                    if(col == 1) {
                        col = 0;
                        row++;
                        if(row >= scores.length)
                            break;
                    } else {
                        col++;
                    }
                    // Each new cell starts as an empty string so that += builds on it. For
                    // example, "Ann~~120~~Bob~~95" gives the rows [Ann, 120] and [Bob, 95]. A
                    // single "~" is kept as text.
                    scores[row][col] = "";
                    i++;
                } else {
                    scores[row][col] += scoreList.charAt(i);
                }

            // showMode clears the form again itself before listing the rows.
            deleteAll();
            showMode(3);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

}
