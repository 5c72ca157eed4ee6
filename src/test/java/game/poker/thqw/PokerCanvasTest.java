/*
 * Launches the MIDlet in a headless MicroEmulator and drives its PokerCanvas directly through
 * keyPressed, then checks the payout, renaming and hand ranking.
 */
package game.poker.thqw;

import static org.junit.Assert.*;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.microemu.*;
import org.microemu.app.*;

public class PokerCanvasTest
{
	static sopoker midlet;
	static PokerCanvas table;

	@BeforeClass
	public static void launch() throws Exception
	{
		Headless.main(new String[] { "--usesystemclassloader", "game.poker.thqw.sopoker" });
		midlet = (sopoker) MIDletBridge.getCurrentMIDlet();
		// Gives the MIDlet time to make the canvas current.
		Thread.sleep(500);
		table = (PokerCanvas) Display.getDisplay(midlet).getCurrent();
	}

	static void press(int key) throws Exception
	{
		table.keyPressed(key);
		// 1.5 s outlasts the 750 ms turn-up, after which keyPressed accepts keys again.
		Thread.sleep(1500);
	}

	@Test
	public void playsAHand() throws Exception
	{
		int fire = table.getKeyCode(Canvas.FIRE);
		press(fire);
		int kept = table.hand[0];
		press(Canvas.KEY_NUM1);
		press(fire);
		assertEquals(kept, table.hand[0]);
		// The deal cost one of the starting 100 credits; the draw adds the payout.
		assertEquals(99 + PokerCanvas.PAY[PokerCanvas.rank(table.hand)], table.credits);
	}

	@Test
	public void renames() throws Exception
	{
		press(Canvas.KEY_NUM0);
		Form form = (Form) Display.getDisplay(midlet).getCurrent();
		((TextField) form.get(0)).setString("Ann");
		// Reads the MIDlet's private OK command by reflection to confirm the form.
		java.lang.reflect.Field ok = sopoker.class.getDeclaredField("okCommand");
		ok.setAccessible(true);
		midlet.commandAction((Command) ok.get(midlet), form);
		Thread.sleep(500);
		assertTrue(table.isShown());
		assertEquals("Ann", table.name);
	}

	@Test
	public void ranks()
	{
		// cards, then rank
		int[][] hands = { { 12, 0, 1, 2, 16, 4 }, { 11, 12, 13, 1, 2, 0 }, { 0, 13, 1, 14, 27, 6 },
			{ 34, 35, 36, 37, 38, 9 } };
		for (int[] hand : hands)
		{
			// Each row holds five cards and then the expected index; for example, 12,0,1,2,16 is
			// A-2-3-4-5 in mixed suits, a straight (4).
			assertEquals(hand[5], PokerCanvas.rank(hand));
		}
	}
}
