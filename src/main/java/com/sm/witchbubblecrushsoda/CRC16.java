package com.sm.witchbubblecrushsoda;

/** CRC-16/CCITT (polynomial 0x1021) over the low byte of each value given to update. */
public class CRC16
{
	private int value;

	public CRC16(int seed)
	{
		value = seed & 0xFFFF;
	}

	public void update(int aByte)
	{
		value ^= (aByte & 0xFF) << 8;
		for (int i = 0; i < 8; i++)
		{
			if ((value & 0x8000) != 0)
				value = ((value << 1) ^ 0x1021) & 0xFFFF;
			else
				value = (value << 1) & 0xFFFF;
		}
	}

	public long getValue()
	{
		return value;
	}
}
