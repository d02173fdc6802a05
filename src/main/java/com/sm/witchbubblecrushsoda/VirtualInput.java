package com.sm.witchbubblecrushsoda;

/** Who plays a game: the player number and whether the moves come from far away. */
public class VirtualInput
{
	public int playerID;
	public boolean isRemote;

	public VirtualInput(int playerID, boolean isRemote)
	{
		this.playerID = playerID;
		this.isRemote = isRemote;
	}
}
