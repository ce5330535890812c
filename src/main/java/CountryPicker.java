/*
 * Shows a full-screen country picker where the left and right keys choose a letter and the up and
 * down keys choose a name from that letter's list. keyPressed changes letterIndex and
 * countryIndex, wrapping at both ends, then asks for a repaint. paint redraws the whole screen
 * from those two indices through the shared textPainter, switching between normalImage and
 * highlightImage. Selecting stores the chosen name in midlet.scoreForm.playerCountry and asks it
 * to show mode 1.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CountryPicker extends Canvas {
	BasketBall_M2 midlet;

	TextPainter renderer;
	/**
	 * Parallel arrays: row k of countriesByLetter holds the names for letters[k], so both need 26
	 * entries. Every row ends with "other", so no row is empty and countryIndex 0 is always valid.
	 */
	String[] letters;
	String[][] countriesByLetter;
	/**
	 * Ranges are 0..25 for letterIndex and 0..(row length - 1) for countryIndex; keyPressed keeps
	 * both in range by wrapping.
	 */
	int letterIndex = 0;
	int countryIndex = 0;

	Image[] arrowImages;
	Image normalImage = null;
	Image highlightImage = null;

	CountryPicker(BasketBall_M2 m) {
		super.setFullScreenMode(true);
		midlet = m;
		renderer = midlet.textPainter;

		letters = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

		countriesByLetter = new String[][] {
				{ "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" },
				{ "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
				{ "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
				{ "Denmark", "other" },
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" },
				{ "Germany", "Ghana", "Greece", "other" },
				{ "Hong Kong", "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" },
				{ "Jamaica", "Japan", "Jordan", "other" },
				{ "Kazakhstan", "Kenya", "Kuwait", "other" },
				{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
				{ "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other" },
				{ "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" },
				{ "Oman", "other" },
				{ "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" },
				{ "Qatar", "other" },
				{ "Romania", "Russia", "other" },
				{ "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" },
				{ "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
				{ "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" },
				{ "Venezuela", "Vietnam", "other" },
				{ "other" },
				{ "other" },
				{ "Yemen", "other" },
				{ "Zambia", "Zimbabwe", "other" } };

		arrowImages = new Image[2];
		try {
			arrowImages[0] = Image.createImage("/text/p0.png");
			arrowImages[1] = Image.createImage("/text/p1.png");
		} catch(IOException e) {
			// arrows are optional; missing images are ignored
		}
	}

	/**
	 * Sets the two images that paint passes to renderer.configure for plain and selected text.
	 */
	final void setImages(Image normal, Image highlight) {
		normalImage = normal;
		highlightImage = highlight;
	}

	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		// Clears a fixed 176x208 area; the title and the country names are drawn at x=88, its
		// horizontal middle.
		g.fillRect(0, 0, 176, 208);

		renderer.configure(normalImage, 1);
		renderer.drawText(g, "select your country", 88, 10);

		// only 15 letters fit on screen; past that the row scrolls with the selection in the last slot
		for (int i = 0; i < 15; i++) {
			if (letterIndex < 15) {
				if (i == letterIndex) {
					renderer.configure(highlightImage, 1);
					renderer.drawText(g, letters[i], 18 + i * 10, 30);
				} else {
					renderer.configure(normalImage, 1);
					renderer.drawText(g, letters[i], 18 + i * 10, 30);
				}
			} else {
				// Here the row is shifted by letterIndex - 14. For letterIndex 20 ('u') the offset
				// is 6, so slot 0 shows 'g' and slot 14 shows 'u', highlighted at x=158.
				if (i == 14) {
					renderer.configure(highlightImage, 1);
					renderer.drawText(g, letters[i + (letterIndex - 14)], 18 + i * 10, 30);
				} else {
					renderer.configure(normalImage, 1);
					renderer.drawText(g, letters[i + (letterIndex - 14)], 18 + i * 10, 30);
				}
			}
		}

		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(arrowImages[1], 4, 29, 20);
		g.drawImage(arrowImages[0], 164, 29, 20);

		for (int i = 0; i < countriesByLetter[letterIndex].length; i++) {
			if (i == countryIndex) {
				renderer.configure(highlightImage, 1);
			} else {
				renderer.configure(normalImage, 1);
			}

			// Rows are 10 pixels apart from y=50, so the longest list, 's' with 12 names, ends at
			// y=160.
			renderer.drawText(g, countriesByLetter[letterIndex][i], 88, 50 + i * 10);
		}
	}

	public final void keyPressed(int key) {
		// mapped codes follow the keypad layout: 2 up, 4 left, 5 select, 6 right, 8 down
		switch (BasketBall_M2.mapKey(key)) {
		case 4:
		case 13:
			letterIndex--;

			if (letterIndex < 0) letterIndex = letters.length - 1;
			// The new letter's list may be shorter. Moving from 's' at index 5 to 'd', which has 2
			// entries, would otherwise index past the end of the row.
			countryIndex = 0;
			break;
		case 6:
		case 14:
			letterIndex++;

			if (letterIndex >= letters.length) letterIndex = 0;
			countryIndex = 0;
			break;
		case 2:
		case 11:
			countryIndex--;

			// Wraps from the first name to the last.
			if (countryIndex < 0) countryIndex = countriesByLetter[letterIndex].length - 1;
			break;
		case 8:
		case 12:
			countryIndex++;

			if (countryIndex >= countriesByLetter[letterIndex].length) countryIndex = 0;
			break;
		case 5:
		case 10:
			// Stores the name as displayed, including "other", before switching screens.
			midlet.scoreForm.playerCountry = countriesByLetter[letterIndex][countryIndex];
			midlet.scoreForm.showMode(1);
			break;
		default:
			break;
		}

		// Runs after every key, including unmapped ones.
		repaint();
	}
}
