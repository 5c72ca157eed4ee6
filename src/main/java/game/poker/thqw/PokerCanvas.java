/*
 * Plays five-card draw poker on a MIDP canvas. FIRE deals a fresh hand for one credit, then draws
 * replacements for the unheld cards and pays PAY[rank(hand)] credits. Keys 1-5 toggle holds
 * between deal and draw, and key 0 asks the MIDlet for a new player name, which comes back through
 * onTextInput. Each deal or draw resets shown to 0, and the thread from start raises it every 150
 * ms so paint turns cards up one at a time; keys are ignored until all five are up.
 */
package game.poker.thqw;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game: five-card draw poker against a paytable.
 */
public class PokerCanvas extends Canvas implements Runnable
{

	public static final String[] TEXTS = { "No win", "Pair", "Two pairs", "Three of a kind",
		"Straight", "Flush", "Full house", "Four of a kind", "Straight flush", "Royal flush",
		"Credits", "Deal", "Draw", "Name" };
	/**
	 * Payout for each rank index, matching the first ten TEXTS; a pair's 1 only returns the credit
	 * staked on the deal.
	 */
	static final int[] PAY = { 0, 1, 2, 3, 4, 6, 9, 25, 50, 250 };

	private sopoker midlet;
	private volatile Thread thread;
	private Random random = new Random();
	int[] hand = new int[5];
	boolean[] held = new boolean[5];
	/** Cards dealt since the shuffle, a bit each. */
	long used;
	/**
	 * shown counts cards turned up, from 0 to 5.
	 */
	int shown = 5, credits = 100;
	/**
	 * True between a deal and its draw.
	 */
	boolean open;
	String name = "Player";

	public PokerCanvas(sopoker midlet)
	{
		this.midlet = midlet;
	}

	/**
	 * Shows the table and runs the thread that turns new cards up; hideNotify ends it.
	 */
	public void start()
	{
		if (!this.isShown())
		{
			Display.getDisplay(this.midlet).setCurrent(this);
		}
		if (this.thread == null)
		{
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	public void shutdown()
	{
		this.thread = null;
	}

	protected void hideNotify()
	{
		this.thread = null;
	}

	public void onTextInput(boolean ok, String text)
	{
		this.name = ok ? text : this.name;
		this.start();
	}

	public void run()
	{
		// The loop ends once hideNotify or shutdown clears the volatile field, so a later start
		// can begin a new thread.
		while (this.thread == Thread.currentThread())
		{
			if (this.shown < 5)
			{
				this.shown++;
				this.repaint();
			}
			try
			{
				Thread.sleep(150);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		if (this.shown < 5)
		{
			return;
		}
		if (keyCode == KEY_NUM0)
		{
			this.midlet.showTextInput(this.name);
		}
		else if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM5)
		{
			// XOR with open toggles a hold only after a deal; before one, holds stay unchanged.
			this.held[keyCode - KEY_NUM1] ^= this.open;
		}
		else if (this.getGameAction(keyCode) == FIRE && (this.open || this.credits > 0))
		{
			if (!this.open)
			{
				this.credits--;
				// A deal clears the used bits and the holds, so any of the 52 cards can come.
				this.used = 0;
				this.held = new boolean[5];
			}
			for (int i = 0; i < 5; i++)
			{
				if (!this.held[i])
				{
					// Redraws until the card's bit in used is clear; on the draw the discards stay
					// set, so they never come back.
					do
					{
						this.hand[i] = this.random.nextInt(52);
					}
					while ((this.used >> this.hand[i] & 1) != 0);
				}
				this.used |= 1L << this.hand[i];
			}
			this.open = !this.open;
			// Pays only after the draw, when open has just turned false.
			this.credits += this.open ? 0 : PAY[rank(this.hand)];
			this.shown = 0;
		}
		this.repaint();
	}

	/**
	 * Ranks five cards (rank card % 13, the ace 12; suit card / 13): an index in TEXTS.
	 */
	public static int rank(int[] cards)
	{
		int[] count = new int[13];
		int ranks = 0, pairs = 0, most = 0;
		boolean flush = true;
		for (int i = 0; i < 5; i++)
		{
			int r = cards[i] % 13;
			most = Math.max(most, ++count[r]);
			// Counts ranks reaching two copies, so a three of a kind adds 1 and a full house gives
			// 2.
			pairs += count[r] == 2 ? 1 : 0;
			ranks |= 1 << r;
			flush &= cards[i] / 13 == cards[0] / 13;
		}
		// five ranks in a row, or A-2-3-4-5
		boolean straight = ranks / (ranks & -ranks) == 31 || ranks == 0x100F;
		// Dividing by the lowest set bit shifts the ranks down, and 31 means five adjacent bits.
		// Example: T-J-Q-K-A of one suit gives 0x1F00, a royal flush (9); cards 0,13,1,14,27 give
		// most 3 and pairs 2, a full house (6).
		return straight && flush ? (ranks == 0x1F00 ? 9 : 8) : most == 4 ? 7 : most == 3 && pairs == 2 ? 6
			: flush ? 5 : straight ? 4 : most == 3 ? 3 : pairs;
	}

	protected void paint(Graphics g)
	{
		int w = this.getWidth() / 5, a = Graphics.TOP | Graphics.LEFT;
		g.setColor(0x006000);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0xFFFFFF);
		g.drawString(this.name + "  " + TEXTS[10] + ": " + this.credits, 2, 2, a);
		// The hand's name appears only after a draw, once every card is up.
		g.drawString(TEXTS[this.open ? 12 : 11] + "  " + (this.shown < 5 || this.open || this.used == 0 ? ""
			: TEXTS[rank(this.hand)]), 2, 90, a);
		for (int i = 0; this.used != 0 && i < 5; i++)
		{
			int card = this.hand[i], x = i * w + 2;
			boolean up = i < this.shown || this.held[i];
			g.setColor(up ? 0xFFFFFF : 0x2040C0);
			g.fillRect(x, 24, w - 4, 40);
			g.drawString(this.held[i] && this.open ? "HOLD" : "", x, 68, a);
			// Suits 0 and 3 (clubs, spades) are black, the others red.
			g.setColor(card / 13 % 3 == 0 ? 0 : 0xD00000);
			g.drawString(up ? "23456789TJQKA".charAt(card % 13) + "" + "\u2663\u2666\u2665\u2660".charAt(card / 13)
				: "", x + 2, 26, a);
		}
	}
}
