package com.sm.gameplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Vector;

/**
 * A bubble: on the grid, flying from the launcher, popped (jumping) or dropped (falling).
 * The aiming ray is a bubble too: it draws the path a shot would take.
 * Grid cell (idx, idy) sits at x = idx*32 + 190 - 16 for rows of 7, y = idy*28 + 44 plus the
 * compressor's move down. A row is one of 7 when idy plus the level's row offset is odd.
 */
public class BubbleSprite extends Sprite
{
	public static final double MAX_BUBBLE_SPEED = 8;
	/** Closer than this, two bubble centres touch. */
	private static final double COLLISION_DISTANCE = 28;
	private static final int LEFT_WALL = 190;
	private static final int RIGHT_WALL = 414;
	private static final int OUT_OF_SCREEN = 680;

	/** Shots in a row that popped a group. */
	public static int checkcontinuity;

	private int color;
	private BmpWrap bubbleFace;
	private BmpWrap frozenFace;
	private BmpWrap[] targetedBubbles;
	private BmpWrap bubbleBlink;
	private BmpWrap image;
	private BubbleManager bubbleManager;
	private SoundManager soundManager;
	private FrozenGame frozen;

	private double moveX, moveY;
	private double realX, realY;
	private boolean fixed;
	private boolean blink;
	private boolean released;
	private boolean checkJump;
	private boolean checkFall;
	private int fixedAnim;
	private boolean isFrozen;
	private Point lastOpenPosition;
	private int scroll;
	private int scrollMax;

	private boolean ray;
	private double rayDirection;
	private Paint rayPaint;

	/** A restored bubble; area is the saved sprite area. */
	public BubbleSprite(Context context, Rect area, int color, double moveX, double moveY,
			double realX, double realY, boolean fixed, boolean blink, boolean released,
			boolean checkJump, boolean checkFall, int fixedAnim, int scroll, int scrollMax,
			BmpWrap img, Point lastOpenPosition, BmpWrap bubbleFace, BmpWrap frozenFace,
			BmpWrap[] targetedBubbles, BmpWrap bubbleBlink, BubbleManager bubbleManager,
			SoundManager soundManager, FrozenGame frozen)
	{
		super(area);
		this.color = color;
		this.moveX = moveX;
		this.moveY = moveY;
		this.realX = realX;
		this.realY = realY;
		this.fixed = fixed;
		this.blink = blink;
		this.released = released;
		this.checkJump = checkJump;
		this.checkFall = checkFall;
		this.fixedAnim = fixedAnim;
		this.scroll = scroll;
		this.scrollMax = scrollMax;
		this.image = img;
		this.isFrozen = (img == frozenFace);
		this.lastOpenPosition = lastOpenPosition;
		this.bubbleFace = bubbleFace;
		this.frozenFace = frozenFace;
		this.targetedBubbles = targetedBubbles;
		this.bubbleBlink = bubbleBlink;
		this.bubbleManager = bubbleManager;
		this.soundManager = soundManager;
		this.frozen = frozen;
	}

	/** A bubble launched in a direction (1..39, 20 straight up); area holds left, top and size. */
	public BubbleSprite(Context context, Rect area, double direction, int color, BmpWrap img,
			BmpWrap bubbleFace, BmpWrap frozenFace, BmpWrap[] targetedBubbles,
			BmpWrap bubbleBlink, BubbleManager bubbleManager, SoundManager soundManager,
			FrozenGame frozen)
	{
		this(context, sized(area), color, 0, 0, area.left, area.top, false, false, false,
				false, false, -1, 0, Compressor.ROW_HEIGHT, img, new Point(-1, -1), bubbleFace,
				frozenFace, targetedBubbles, bubbleBlink, bubbleManager, soundManager, frozen);
		moveX = -MAX_BUBBLE_SPEED * Math.cos(direction * Math.PI / 40.0);
		moveY = -MAX_BUBBLE_SPEED * Math.sin(direction * Math.PI / 40.0);
	}

	/** A bubble on the grid; area holds left, top and size. */
	public BubbleSprite(Context context, Rect area, int color, BmpWrap img, BmpWrap bubbleFace,
			BmpWrap frozenFace, BmpWrap bubbleBlink, BubbleManager bubbleManager,
			SoundManager soundManager, FrozenGame frozen)
	{
		this(context, sized(area), color, 0, 0, area.left, area.top, true, false, false,
				false, false, -1, (int)frozen.getMoveDown(), Compressor.ROW_HEIGHT, img,
				new Point(-1, -1), bubbleFace, frozenFace, null, bubbleBlink, bubbleManager,
				soundManager, frozen);
		bubbleManager.addBubble(color);
	}

	/** The aiming ray from (area.left, area.top) in a direction. */
	public BubbleSprite(Context context, Rect area, double direction, int color, BmpWrap img,
			FrozenGame frozen)
	{
		this(context, sized(area), color, 0, 0, area.left, area.top, false, false, false,
				false, false, -1, 0, Compressor.ROW_HEIGHT, img, new Point(-1, -1), img, img,
				null, img, null, null, frozen);
		ray = true;
		rayDirection = direction;
		rayPaint = new Paint();
		rayPaint.setAntiAlias(true);
	}

	private static Rect sized(Rect area)
	{
		return new Rect(area.left, area.top, area.left + area.right, area.top + area.bottom);
	}

	@Override
	public void saveState(Bundle map, Vector<Sprite> savedSprites, int id)
	{
		if (getSavedId() != -1)
			return;
		super.saveState(map, savedSprites, id);
		int i = getSavedId();
		map.putInt(String.format("%d-%d-color", id, i), color);
		map.putDouble(String.format("%d-%d-moveX", id, i), moveX);
		map.putDouble(String.format("%d-%d-moveY", id, i), moveY);
		map.putDouble(String.format("%d-%d-realX", id, i), realX);
		map.putDouble(String.format("%d-%d-realY", id, i), realY);
		map.putBoolean(String.format("%d-%d-fixed", id, i), fixed);
		map.putBoolean(String.format("%d-%d-blink", id, i), blink);
		map.putBoolean(String.format("%d-%d-released", id, i), released);
		map.putBoolean(String.format("%d-%d-checkJump", id, i), checkJump);
		map.putBoolean(String.format("%d-%d-checkFall", id, i), checkFall);
		map.putInt(String.format("%d-%d-fixedAnim", id, i), fixedAnim);
		map.putBoolean(String.format("%d-%d-frozen", id, i), isFrozen);
		map.putInt(String.format("%d-%d-lastOpenPosition.x", id, i), lastOpenPosition.x);
		map.putInt(String.format("%d-%d-lastOpenPosition.y", id, i), lastOpenPosition.y);
		map.putInt(String.format("%d-%d-scroll", id, i), scroll);
		map.putInt(String.format("%d-%d-scrollMax", id, i), scrollMax);
	}

	@Override
	public int getTypeId()
	{
		return Sprite.TYPE_BUBBLE;
	}

	public int getColor()
	{
		return color;
	}

	public boolean fixed()
	{
		return fixed;
	}

	public boolean released()
	{
		return released;
	}

	public void addToManager()
	{
		bubbleManager.addBubble(color);
	}

	public void blink()
	{
		blink = true;
	}

	public void frozenify()
	{
		isFrozen = true;
		image = frozenFace;
	}

	/** The compressor pressed the grid one row down. */
	public void moveDown()
	{
		if (fixed)
		{
			realY += Compressor.ROW_HEIGHT;
			absoluteMove(new Point((int)realX, (int)realY));
		}
	}

	/**
	 * Arcade scrolling: follows the compressor's move down. When the rows shift, the move down
	 * drops by a row (scrollMax) while the bubble stays where it is.
	 */
	public void scroll(int moveDown)
	{
		int delta = moveDown - scroll;
		if (delta < 0)
			delta += scrollMax;
		scroll = moveDown;
		realY += delta;
		absoluteMove(new Point((int)realX, (int)realY));
	}

	public void changeDirectionforray(double direction, int x, int y)
	{
		rayDirection = direction;
		realX = x;
		realY = y;
		absoluteMove(new Point(x, y));
	}

	private static boolean isOddRow(int idy, int rowOffset)
	{
		return ((idy + rowOffset) % 2) == 1;
	}

	/** The grid cell nearest to (x, y). */
	private Point cellAt(double x, double y)
	{
		int idy = (int)Math.round((y - 44 - frozen.getMoveDown()) / 28.0);
		if (idy < 0)
			idy = 0;
		if (idy > 16)
			idy = 16;
		boolean odd = isOddRow(idy, frozen.getRowOffset());
		int idx = (int)Math.round((x - 190 + (odd ? 16 : 0)) / 32.0);
		int min = odd ? 1 : 0;
		if (idx < min)
			idx = min;
		if (idx > 7)
			idx = 7;
		return new Point(idx, idy);
	}

	private boolean touchesGrid(BubbleSprite[][] grid, double x, double y)
	{
		if (y <= 44 + frozen.getMoveDown())
			return true;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 17; j++)
			{
				BubbleSprite b = grid[i][j];
				if (b != null && b != this)
				{
					double ddx = b.realX - x;
					double ddy = b.realY - y;
					if (ddx * ddx + ddy * ddy < COLLISION_DISTANCE * COLLISION_DISTANCE)
						return true;
				}
			}
		return false;
	}

	/** One step of flight; rebounds off the side walls and sticks to the grid or the ceiling. */
	public void move()
	{
		if (fixed)
			return;
		realX += moveX;
		if (realX >= RIGHT_WALL)
		{
			moveX = -moveX;
			realX += (RIGHT_WALL - realX) * 2;
			soundManager.playSound(4);
		}
		else if (realX <= LEFT_WALL)
		{
			moveX = -moveX;
			realX += (LEFT_WALL - realX) * 2;
			soundManager.playSound(4);
		}
		realY += moveY;

		BubbleSprite[][] grid = frozen.getGrid();
		Point current = cellAt(realX, realY);
		if (grid[current.x][current.y] == null)
			lastOpenPosition = current;

		if (touchesGrid(grid, realX, realY))
		{
			Point cell = lastOpenPosition;
			if (cell.x < 0)
				cell = current;
			stick(grid, cell.x, cell.y);
		}
		else
			absoluteMove(new Point((int)realX, (int)realY));
	}

	/** A bubble sent up from below: flies like a launched one, then leaves the going-up list. */
	public void goUp()
	{
		move();
		if (fixed)
			frozen.deleteGoingUpBubble(this);
	}

	private void stick(BubbleSprite[][] grid, int idx, int idy)
	{
		int rowOffset = frozen.getRowOffset();
		int moveDown = (int)frozen.getMoveDown();
		fixed = true;
		realX = idx * 32 + 190 - (isOddRow(idy, rowOffset) ? 16 : 0);
		realY = idy * 28 + 44 + moveDown;
		scroll = moveDown;
		absoluteMove(new Point((int)realX, (int)realY));
		grid[idx][idy] = this;
		bubbleManager.addBubble(color);

		// The same-colour group this bubble joined
		Vector<Point> group = new Vector<Point>();
		boolean[][] seen = new boolean[8][17];
		group.addElement(new Point(idx, idy));
		seen[idx][idy] = true;
		spread(grid, group, seen, color, rowOffset);

		if (group.size() < 3)
		{
			checkcontinuity = 0;
			soundManager.playSound(5);
			return;
		}

		checkcontinuity++;
		for (int g = 0; g < group.size(); g++)
		{
			Point p = group.elementAt(g);
			BubbleSprite b = grid[p.x][p.y];
			grid[p.x][p.y] = null;
			b.released = true;
			b.checkJump = true;
			b.moveX = frozen.getRandom().nextDouble() * 6 - 3;
			b.moveY = -6 - frozen.getRandom().nextDouble() * 3;
			bubbleManager.removeBubble(b.color);
			frozen.addJumpingBubble(b);
		}

		// What no longer hangs from the top row falls
		boolean[][] held = new boolean[8][17];
		Vector<Point> hanging = new Vector<Point>();
		for (int i = 0; i < 8; i++)
			if (grid[i][0] != null)
			{
				held[i][0] = true;
				hanging.addElement(new Point(i, 0));
			}
		spread(grid, hanging, held, -1, rowOffset);
		int fallen = 0;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 17; j++)
				if (grid[i][j] != null && !held[i][j])
				{
					BubbleSprite b = grid[i][j];
					grid[i][j] = null;
					b.released = true;
					b.checkFall = true;
					b.moveX = 0;
					b.moveY = 0;
					bubbleManager.removeBubble(b.color);
					frozen.addFallingBubble(b);
					fallen++;
				}

		soundManager.playSound(3);
		frozen.setPoint(group.size() + fallen);
	}

	/**
	 * Grows cells, marking each in seen, with the bubbles that touch it through neighbours:
	 * those of the given colour, or any with -1.
	 */
	private static void spread(BubbleSprite[][] grid, Vector<Point> cells, boolean[][] seen,
			int color, int rowOffset)
	{
		for (int c = 0; c < cells.size(); c++)
		{
			Vector<Point> next = neighbours(cells.elementAt(c), rowOffset);
			for (int n = 0; n < next.size(); n++)
			{
				Point p = next.elementAt(n);
				BubbleSprite b = grid[p.x][p.y];
				if (!seen[p.x][p.y] && b != null && (color == -1 || b.color == color))
				{
					seen[p.x][p.y] = true;
					cells.addElement(p);
				}
			}
		}
	}

	private static Vector<Point> neighbours(Point p, int rowOffset)
	{
		Vector<Point> list = new Vector<Point>();
		int[] sameRow = { p.x - 1, p.x + 1 };
		for (int i = 0; i < 2; i++)
			if (sameRow[i] >= 0 && sameRow[i] < 8)
				list.addElement(new Point(sameRow[i], p.y));
		int first = isOddRow(p.y, rowOffset) ? p.x - 1 : p.x;
		for (int dy = -1; dy <= 1; dy += 2)
		{
			int y = p.y + dy;
			if (y < 0 || y > 16)
				continue;
			for (int x = first; x <= first + 1; x++)
				if (x >= 0 && x < 8)
					list.addElement(new Point(x, y));
		}
		return list;
	}

	/** A popped bubble: jumps up, then drops off the screen. */
	public void jump()
	{
		realX += moveX;
		realY += moveY;
		moveY += 0.5;
		absoluteMove(new Point((int)realX, (int)realY));
		if (realY > OUT_OF_SCREEN)
			frozen.deleteJumpingBubble(this);
	}

	/** A bubble that lost its hold: drops faster and faster off the screen. */
	public void fall()
	{
		moveY += 0.6;
		realY += moveY;
		absoluteMove(new Point((int)realX, (int)realY));
		if (realY > OUT_OF_SCREEN)
			frozen.deleteFallingBubble(this);
	}

	@Override
	public void paint(Canvas c, double scale, int dx, int dy)
	{
		if (ray)
		{
			paintRay(c, scale, dx, dy);
			return;
		}
		BmpWrap face = blink ? bubbleBlink : image;
		blink = false;
		Point p = getSpritePosition();
		int left = (int)(p.x * scale + dx);
		int top = (int)(p.y * scale + dy);
		c.drawBitmap(face.bmp, null, new Rect(left, top, left + face.bmp.getWidth(), top + face.bmp.getHeight()), null);
	}

	/** Dots along the path a shot would take, rebounds included, up to where it would stick. */
	private void paintRay(Canvas c, double scale, int dx, int dy)
	{
		rayPaint.setColor(image.bmp.getPixel(image.bmp.getWidth() / 2, image.bmp.getHeight() / 2));
		double x = realX;
		double y = realY;
		double stepX = -MAX_BUBBLE_SPEED * Math.cos(rayDirection * Math.PI / 40.0);
		double stepY = -MAX_BUBBLE_SPEED * Math.sin(rayDirection * Math.PI / 40.0);
		BubbleSprite[][] grid = frozen.getGrid();
		for (int step = 1; step < 150; step++)
		{
			x += stepX;
			if (x >= RIGHT_WALL)
			{
				stepX = -stepX;
				x += (RIGHT_WALL - x) * 2;
			}
			else if (x <= LEFT_WALL)
			{
				stepX = -stepX;
				x += (LEFT_WALL - x) * 2;
			}
			y += stepY;
			if (touchesGrid(grid, x, y))
				break;
			if (step % 3 == 0)
				c.drawCircle((float)((x + 16) * scale + dx), (float)((y + 16) * scale + dy),
						(float)(4 * scale), rayPaint);
		}
	}
}
