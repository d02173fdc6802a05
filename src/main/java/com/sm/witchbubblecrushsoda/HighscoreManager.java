package com.sm.witchbubblecrushsoda;

/** The shots of the last level played; the app keeps its scores in DatabaseHandler. */
public class HighscoreManager
{
	private int lastShots;
	private boolean lastWon;

	public void endLevel(int nbBubbles)
	{
		lastShots = nbBubbles;
		lastWon = true;
	}

	public void lostLevel()
	{
		lastShots = 0;
		lastWon = false;
	}
}
