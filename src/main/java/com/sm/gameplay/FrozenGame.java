/*
 * Runs one player's board of a bubble-shooter for every frame. play() turns keys, trackball and
 * touch into aiming, firing and swapping, and moves the fired bubble until it sticks. It then
 * advances the falling, jumping and rising sprite lists, drives the compressor and malus bar, and
 * returns the frame's game result. The bubblePlay grid, the BubbleManager count and the sprite
 * list inherited from GameScreen must agree, and synchronizeBubbleManager rebuilds the last two
 * from the grid when they drift. When nooffiringbubbles reaches zero, dialogs and Google Play
 * billing add moves through MovePoolController. saveState and restoreState write and read the
 * board in a Bundle under keys prefixed with the player number.
 */
package com.sm.gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.dortavex.moreapps.MoreAppsListView;
import com.sm.witchbubblecrushsoda.CRC16;
import com.sm.witchbubblecrushsoda.DatabaseHandler;
import com.sm.witchbubblecrushsoda.HighscoreDO;
import com.sm.witchbubblecrushsoda.HighscoreManager;
import com.sm.witchbubblecrushsoda.HomeScreen;
import com.sm.witchbubblecrushsoda.MovePoolController;
import com.sm.witchbubblecrushsoda.OutOfMoves;
import com.sm.witchbubblecrushsoda.VirtualInput;
import com.drarerex.inappbilling.util.IabHelper;
import com.drarerex.inappbilling.util.IabResult;
import com.drarerex.inappbilling.util.Inventory;
import com.drarerex.inappbilling.util.Purchase;
import com.drarerex.witchbubblecrushsoda.R;

import java.util.Random;
import java.util.Vector;

/**
 * Holds the whole state of one board and is handed to every BubbleSprite it builds, so sprites can
 * report back through methods such as addFallingBubble, deleteJumpingBubble and setPoint.
 */
public class FrozenGame extends GameScreen
{

    public static final int FIRE           = 1;
    /**
     * Value of move[0] when neither or both horizontal keys are held, which leaves the aim
     * unchanged from keys that frame.
     */
    public static final int HORIZONTAL_MOVE = 0;

    /**
     * Aim direction on a 0–40 scale where 20 points straight up, lower values lean left and higher
     * values lean right; clampLaunchPosition keeps it in [1, 39].
     */
    double launchBubblePosition;

    public static final double MAX_LAUNCH_DIRECTION  = 39;
    public static final double MIN_LAUNCH_DIRECTION               = 1;
    /**
     * Evaluates to 20, the straight-up direction used at start and for malus bubbles.
     */
    public static final double START_LAUNCH_DIRECTION = (MIN_LAUNCH_DIRECTION + MAX_LAUNCH_DIRECTION)
        / 2;
    /**
     * These codes are stored in move[] as plain markers; play() compares against KEY_UP, KEY_LEFT
     * and KEY_RIGHT, not against real key events.
     */
    public static final int    KEY_UP        = 38;
    public static final int    KEY_LEFT      = 37;
    public static final int    KEY_RIGHT     = 39;
    public static final int    KEY_SHIFT     = 16;

    /**
     * Frames the malus bar waits before releasing attack bubbles; firing sets releaseTime to this
     * value, so the next idle frame's increment passes the threshold and pending attack bubbles
     * come out as soon as the shot settles.
     */
    public static final int RELEASE_TIME = 300;
        /**
         * Static so that the static MovesEarned can reach it; each constructor call overwrites it.
         */
        static Context mContext;
        /**
         * Product IDs compared with the SKU returned by billing in HandleIAPComplete and passed to
         * launchPurchaseFlow in buymovesDialog.
         */
        public String RemoveAds="remove_ads";
        public String Packof50Bubbles="packof50bubbles";
        public String Packof100Bubbles="packof100bubbles";
        public String Packof200Bubbles="packof200bubbles";
        public String Packof500Bubbles="packof500bubbles";
        public String Packof1000Bubbles="packof1000bubbles";
        /**
         * Static copy of totalScore, refreshed on every addScore call.
         */
        public static int leveltextscore;
        /**
         * Shots left on this level; play() subtracts one per launch, and checkLost opens the
         * out-of-moves dialog when it is zero while bubbles remain.
         */
        public static int                nooffiringbubbles;
        /**
         * One-based level number: the constructor adds one to the level manager's index.
         */
        public static int level;
        /**
         * Fifteen x positions 16 pixels apart, from 190 to 414, i.e. half-bubble steps; malus
         * lanes use one entry each, and addScrollRow steps through them two at a time.
         */
        private final int[] columnX = { 190, 206, 222, 238, 254, 270, 286, 302, 318, 334, 350,
            366, 382, 398, 414, };


        static final String Testing = "android.test.purchased";

        public static String  moreAppId       = "YOUR_MORE_APPS_ID";
        public static String  moreAppcategory = "Casual,Puzzle,Entertainment,Adventure,Action,Brain%20&%20Puzzle";
        boolean                 valueforrotate     = false;

            /**
             * The most recently constructed board; the static MovesEarned acts on it.
             */
            public static FrozenGame _instance=null;

    /**
     * Set when an aim-then-shoot touch starts and cleared by a touch fire; while set, each frame
     * re-aims and redraws the preview bubble held in movingBubbleforRay.
     */
    boolean   readyToFireforRay;
    BubbleSprite movingBubbleforRay;
    /**
     * Set by several out-of-moves and buy-moves choices; checkLost then declares a loss as soon as
     * a bubble is in flight on a non-arcade board that still has bubbles.
     */
    private boolean lostafterblasting;

    /**
     * Next color supplied from outside through setLaunchBubbleColors; used instead of a random
     * color when the board is remote.
     */
    int       newNextColor;
    /**
     * Phase of a swap: 0 while the two launcher sprites are still moving, 1 after the colors have
     * been exchanged.
     */
    int swapDone=0;
    /**
     * ownkeypress keeps the swap animation running on later frames; notfirebubble blocks firing
     * while a swap is half done.
     */
    boolean ownkeypress,notfirebubble;
    boolean valuefrombuyscreen;
    int flagaudio;
    int flagsound;
    /**
     * Prevents checkLost from opening a second out-of-moves dialog while one is already on screen.
     */
    boolean isOutofMoveShowing = false;
    /**
     * Start point of the aim preview bubble, chosen per screen class in play().
     */
    int rayX;
    int rayY;
    int totalScore;

    int       blinkDelay;
    int       player;
    boolean   isRemote;
    boolean   isArcade;

    /**
     * Shots that have stuck since the compressor last lowered; at 6 and 7 the grid blinks as a
     * warning, and at 8 lowerCompressor runs and resets it to 0.
     */
    int       fixedBubbles;

    BmpWrap[] bubbles;
    BmpWrap[] frozenBubbles;
    BmpWrap[] targetedBubbles;
    BmpWrap   bubbleBlink;
    BmpWrap[] combo;

    BmpWrap   background;

    Random    random;
    SoundManager  soundManager;
    LevelManager  levelManager;
    HighscoreManager highscoreManager;

    GameScreen.gameEnum playResult;
    boolean   readyToFire;
    boolean   swapPressed;
    boolean loose;
    boolean nextLevel;
    boolean frozenify;
    boolean moveUp;
    int       frozenifyX;
    int       frozenifyY;
    int       nbBubbles;
    int       sendToOpponent;

    /**
     * CRC of the grid colors; zero means "not computed yet", and play() recomputes it only while
     * the board is idle and it is zero.
     */
    short     gridChecksum;

    ImageSprite combosprite1,combosprite2,combosprite3;

    int        currentColor;
    int        nextColor;

    ImageSprite nextBubble;
    MalusBar    malusBar;
    boolean win;
    DatabaseHandler highscoreDB;
    HighscoreDO highscoreDO;
    // *************************************************************************
    //
    // The sprite collections
    //
    // *************************************************************************
    int unlockedLevel;
    Compressor  compressor;
    /**
     * Sprites currently animating off the grid; play() advances each list once per frame, and the
     * delete methods take sprites out of them.
     */
    Vector<Sprite>      falling;
    Vector<Sprite>      goingUp;
    Vector<Sprite>      jumping;

    boolean              endOfGame;

    /**
     * Indexed [column][row] with 8 columns and 17 rows; a higher row is lower on screen and odd
     * rows sit half a bubble left.
     */
    BubbleSprite[][]    bubblePlay;
    /**
     * In arcade mode, the row of bubbles scrolling in above row 0; scrollBubbles moves it into row
     * 0 once a full row height has scrolled.
     */
    BubbleSprite[]      scrolling;

    BubbleSprite        movingBubble;
    BubbleManager       bubbleManager;

    /**
     * iforsprite names the combo sprite last shown (1–3); countforsprite counts frames up to 30
     * before that sprite is removed.
     */
    int     iforsprite;
    int countforsprite;

    // Smaller objects
    LaunchBubbleSprite  launchBubble;

    BuyMoves buyMoves;
    public FrozenGame(BmpWrap newBackground, BmpWrap[] newBubbles,
        BmpWrap[] bubblesBliand, BmpWrap[] newFrozenBubbles,
        BmpWrap[] newTargetedBubbles, BmpWrap   newBubbleBlink,
        BmpWrap gameWonImage, BmpWrap   gameLostImage, BmpWrap   gamePausedImage,
        BmpWrap   hurryImage, BmpWrap penguinsImage, BmpWrap newCompressorHead,
        BmpWrap newCompressor, Drawable  launcherDrawable,
        SoundManager newSoundManager, LevelManager newLevelManager,
        HighscoreManager newHighscoreManager,BmpWrap[] newCombo,int newNooffiringbubbles)
    {
        // Delegates with the static context left by an earlier construction, no malus bar and no
        // input, so the board becomes local player 1.
        this(mContext, newBackground, newBubbles, newFrozenBubbles,
            newTargetedBubbles, newBubbleBlink, newCompressorHead, newCompressor,
            null, newSoundManager, newLevelManager, newHighscoreManager, null,newCombo,newNooffiringbubbles);

    }

    OutOfMoves outOfMoves;

    /**
     * Builds the board from the current level: it places the level's bubbles as sprites, draws the
     * launcher and next colors, and creates the preview and launcher sprites. It also prepares the
     * three combo sprites without adding them.
     */
    public FrozenGame(final Context c,BmpWrap newBackground, BmpWrap[] newBubbles,
        BmpWrap[] newFrozenBubbles, BmpWrap[] newTargetedBubbles,
        BmpWrap newBubbleBlink, BmpWrap newCompressorHead, BmpWrap newCompressor,
        MalusBar newMalusBar, SoundManager newSoundManager,
        LevelManager    newLevelManager, HighscoreManager newHighscoreManager,
        VirtualInput    input,BmpWrap[] newCombo,int newNooffiringbubbles)
    {
       // Stored in both statics before anything else, because OutOfMoves and the sprites created
       // below read mContext.
       mContext=c;
       _instance=this;
       outOfMoves=new OutOfMoves(mContext);
        // Seeded with the clock, so color sequences differ between games.
        random          = new Random(System.currentTimeMillis());
        background      = newBackground;
        bubbles         = newBubbles;
        frozenBubbles   = newFrozenBubbles;
        targetedBubbles = newTargetedBubbles;
        bubbleBlink     = newBubbleBlink;
        soundManager        = newSoundManager;
        levelManager        = newLevelManager;
        highscoreManager    = newHighscoreManager;
        malusBar        = newMalusBar;
        playResult   = GameScreen.gameEnum.PLAYING;

        launchBubblePosition = START_LAUNCH_DIRECTION;
        readyToFire = false;
        swapPressed = false;

        combo=newCombo;
        nooffiringbubbles=newNooffiringbubbles;

        // Without input information the board is treated as local player 1, and that player number
        // prefixes every saved key.
        if (input != null)
        {
            player  = input.playerID;
            isRemote= input.isRemote;
        } else {
            player  = 1;
            isRemote= false;
        }
        isArcade    = FrozenBubble.arcadeGame;
        // totalScore is still 0 in a new instance, so this resets the shared score shown for the
        // level.
        leveltextscore=totalScore;

        // Fill in the blanks
        level=levelManager.getLevelIndex();
        level++;

        SharedPreferences sp = c.getSharedPreferences("frozenbubble", 0);
        // Reads the stored unlocked-level count, defaulting to 0 when nothing has been saved.
        unlockedLevel = sp.getInt("UnlockLEvel", 0);

        compressor = new Compressor(newCompressorHead, newCompressor);

        if (malusBar != null)
            addSprite(malusBar);


            falling = new Vector();
            goingUp = new Vector();
            jumping = new Vector();
            // Nulls in these arrays mean empty cells; the level data loop below fills only cells
            // whose byte is not -1.
            bubblePlay  = new BubbleSprite[8][17];
            scrolling   = new BubbleSprite[8];
            bubbleManager=new BubbleManager(bubbles);

            byte[][] currentLevel = levelManager.getCurrentLevel();
            if (currentLevel != null)
            {
                // Dispose initial bubbles
                for (int idy=0; idy<16; idy++)
                    for (int idx=idy%2; idx<8; idx++)
                    {
                        // -1 marks an empty cell; any other byte is a color index into bubbles and
                        // frozenBubbles. The loop's start column idy%2 means odd rows never fill
                        // column 0.
                        if (currentLevel[idx][idy] != -1)
                        {
                            // Cell position example: column 2, row 1 gives x = 2*32 + 190 - 16 =
                            // 238 and y = ROW_HEIGHT + 44.
                            BubbleSprite newOne = new BubbleSprite(mContext,
                                new Rect(((idx*32) +
                                190-((idy%2)*16)),
                                ((idy*Compressor.ROW_HEIGHT) + 44),
                                32,
                                32), currentLevel[idx][idy],
                                bubbles[currentLevel[idx][idy]],
                                bubbles[currentLevel[idx][idy]],
                                frozenBubbles[currentLevel[idx][idy]],
                                bubbleBlink,bubbleManager,soundManager,this);
                            bubblePlay[idx][idy] = newOne;
                            addSprite(newOne);

                        }
                    }
                // Arcade mode starts with a row already waiting above the grid.
                if(isArcade)
                    addScrollRow();
                // Both colors come from the bubble manager so they match colors present on the
                // board.
                currentColor    = bubbleManager.nextBubbleIndex(random);
                nextColor   = bubbleManager.nextBubbleIndex(random);
                // The preview sprite exists only in mode 0; its rectangle depends on the screen
                // class, and other classes fall back to the HIGH_LEVEL rectangle.
                if(FrozenBubble.getMode()==0)
                {
                    if (GameView.checkScreen == GameView.LOW_LEVEL)
                        nextBubble = new ImageSprite(new Rect(308, 580, 328, 600), bubbles[nextColor]);
                    else if (GameView.checkScreen == GameView.Extra_HIGH_LEVEL||GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
                        nextBubble = new ImageSprite(new Rect(306, 580, 326, 600), bubbles[nextColor]);

                    else if (GameView.checkScreen == GameView.HIGH_LEVEL)
                        nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[nextColor]);

                    else if (GameView.checkScreen == GameView.MEDIUM_LEVEL)
                        nextBubble = new ImageSprite(new Rect(307, 582, 327, 602), bubbles[nextColor]);

                      else
                        nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[nextColor]);
                }
                addSprite(nextBubble);

                // Sent to the back so bubbles draw on top of the launcher.
                launchBubble    = new LaunchBubbleSprite(currentColor, launchBubblePosition, bubbles);
                spriteToBack(launchBubble);

                // Created here but shown only when setPoint adds one for a combo, and removed 30
                // frames later by play().
                combosprite1=new ImageSprite(new Rect(250, 250, 32, 32),newCombo[0]);
                combosprite2=new ImageSprite(new Rect(250, 250, 32, 32),newCombo[1]);
                combosprite3=new ImageSprite(new Rect(250, 250, 32, 32),newCombo[2]);
                nbBubbles       = 0;
                sendToOpponent  = 0;
            }
}

    public void pause()
    {
    }

    public void resume()
    {
    }

    /**
     * Runs one frame and returns PLAYING, or NEXT_WON or NEXT_LOST once the game has ended and
     * fire is released. Order matters: input is mapped to move[] first, then swap, aim and firing
     * are handled, then the moving bubble, malus bar and compressor, and finally the sprite lists,
     * loss check and checksum.
     */
    public GameScreen.gameEnum play(boolean key_left, boolean key_right, boolean key_fire,
                                    boolean key_swap, double trackball_dx, boolean touch_fire,
                                    double touch_x, double touch_y, boolean ats_touch_fire,
                                    double ats_touch_dx)
    {
        // Aim-then-shoot: touches only aim, and a separate ats_touch_fire release shoots.
        boolean ats = FrozenBubble.getAimThenShoot();
        boolean bubbleLaunched = false;
        int attackBarBubbles    = 0;
        int numAttackBubbles    = 0;
        int horizontal;
        int fire;
        int[] move              = new int[2];

        // Malus bar interaction
        if (malusBar != null)
        {
            // Cleared each frame so getSendToOpponent reports only what this frame produced.
            sendToOpponent  = 0;
            attackBarBubbles= malusBar.getAttackBarBubbles();
        }

        // A touch fire acts as the fire key and removes the aiming bubble
        if (ats && ats_touch_fire ||
                (!ats || isRemote) && touch_fire)
        {
            // A touch shot is turned into the fire key, so the rest of the frame handles keys and
            // touches the same way.
            key_fire        = true;

            if (movingBubbleforRay != null)
            {
                removeSprite(movingBubbleforRay);
                movingBubbleforRay  = null;
            }
        }

        // Key events management
        if (key_left && !key_right)
            horizontal  = KEY_LEFT;
        else if (key_right && !key_left)
            horizontal  = KEY_RIGHT;
        else
            horizontal  = HORIZONTAL_MOVE;

        // Fire is recorded as KEY_UP, which is the value the launch branch checks.
        if (key_fire)
            fire        = KEY_UP;
        else
            fire        = 0;

        move[0]      = horizontal;
        move[1]      = fire;


        // A swap key press starts the swap animation; the touch_fire test keeps a tap that both
        // swaps and fires from swapping.
        if (key_swap && !touch_fire)
        {
            ownkeypress=true;
            valueforrotate=true;
            if(ownkeypress)
            {
                swapNextLaunchBubble();
                swapPressed = true;
            }
        }
        else if(GameView.checkScreen == GameView.LOW_LEVEL)
        {
            // After a swap starts, later frames keep calling swapNextLaunchBubble while the
            // preview sprite is still at or past these coordinates, so the animation advances one
            // step per frame. Each screen class below uses its own thresholds.
            if(ownkeypress && !touch_fire)
            {
                if (nextBubble.dxx>= 308 && nextBubble.dyy>=515)
                {
                    swapNextLaunchBubble();
                }
            }
        }
        else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL||GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
        {
            if(ownkeypress && !touch_fire)
            {
                if (nextBubble.dxx>= 306 && nextBubble.dyy>=515)
                {
                    swapNextLaunchBubble();
                }
            }
        }
        else if(GameView.checkScreen == GameView.HIGH_LEVEL)
        {
            if(ownkeypress && !touch_fire)
            {
                if (nextBubble.dxx>= 287 && nextBubble.dyy>=516)
                {
                    swapNextLaunchBubble();
                }
            }
        }
        else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
        {
            if(ownkeypress && !touch_fire)
            {
                if (nextBubble.dxx>= 307 && nextBubble.dyy>=517)
                {
                    swapNextLaunchBubble();
                }
            }
        }
        else
        {
            if(ownkeypress && !touch_fire)
            {
                if (nextBubble.dxx>= 287 && nextBubble.dyy>=520)
                {
                    swapNextLaunchBubble();
                }
            }
        }


        // Touch screen management
        if (!ats && touch_fire && !isRemote && movingBubble==null)
        {
            // Angle is measured from the launcher pivot (318, 526). A touch straight above gives
            // atan2 = π/2, so (π - π/2)*40/π = 20, straight up; a touch level to the right gives
            // 40, clamped to 39, and level to the left gives 0, clamped to 1.
            double xx = touch_x - 318.0;
            double yy = 526.0 - touch_y;
            launchBubblePosition = (Math.PI - Math.atan2(yy,xx)) *
                    40.0 / Math.PI;
            clampLaunchPosition();

            // The aim preview is dropped once a direct touch aims, so it doesn't linger beside the
            // real shot.
            if (movingBubbleforRay != null)
            {
                removeSprite(movingBubbleforRay);
                movingBubbleforRay  = null;
            }
        }

        // Ready to fire once the fire key is released
        if (move[1]==0 || touch_fire)
        {
            // Firing needs fire to be released once after the last shot, or a touch; this stops a
            // held key from firing every frame.
            readyToFire = true;
        }
        // After a shot, the preview sprite slides to the launcher; when it reaches the per-screen
        // launcher point, the preview is rebuilt in its slot with the new next color and the
        // launcher is rebuilt with the current color.
        if(moveUp)
        {
            valueforrotate=true;
            nextBubble.move();
            int launcherX,launcherY;
            if(GameView.checkScreen == GameView.LOW_LEVEL)
            {
                launcherX=308;launcherY=510;
            }
            else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL ||GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
            {
                launcherX=306;launcherY=510;
            }
            else if(GameView.checkScreen == GameView.HIGH_LEVEL)
            {
                launcherX=307;launcherY=511;
            }
            else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
            {
                launcherX=307;launcherY=517;
            }
            else
            {
                launcherX=300;launcherY=531;
            }

            // Exact pixel equality ends the slide, so this depends on nextBubble.move() landing
            // exactly on these coordinates.
            if(nextBubble.dxx==launcherX && nextBubble.dyy==launcherY)
            {
                moveUp=false;
                valueforrotate=false;
                removeSprite(nextBubble);

                if(GameView.checkScreen == GameView.LOW_LEVEL)
                    nextBubble = new ImageSprite(new Rect(308, 580, 328, 600), bubbles[this.nextColor]);

                else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL || GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
                    nextBubble = new ImageSprite(new Rect(306, 580, 326, 600), bubbles[this.nextColor]);

               else if(GameView.checkScreen == GameView.HIGH_LEVEL)
                    nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[this.nextColor]);

                else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
                    nextBubble = new ImageSprite(new Rect(307, 582, 327, 602), bubbles[this.nextColor]);

                else
                    nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[this.nextColor]);
                addSprite(nextBubble);

                launchBubble    = new LaunchBubbleSprite(this.currentColor, launchBubblePosition, bubbles);
                spriteToBack(launchBubble);
            }

        }
        // Starting an aim-then-shoot touch turns on the preview and discards any old preview
        // sprite so a fresh one is created.
        if(ats_touch_fire)
        {
            readyToFireforRay=true;

            if (movingBubbleforRay != null)
            {
                removeSprite(movingBubbleforRay);
                movingBubbleforRay  = null;
            }
        }
        if(touch_fire)
        {
            // The shot that ends an aim-then-shoot touch also ends the preview.
            readyToFireforRay=false;
        }
        // Re-aims from the current touch each frame with the same angle formula as direct touch
        // aiming, then places or re-points the preview bubble from a per-screen start point.
        if(readyToFireforRay)
        {
            double xx = touch_x - 318.0;
            double yy = 526.0 - touch_y;
            launchBubblePosition = (Math.PI - Math.atan2(yy,xx)) *
                    40.0 / Math.PI;
            clampLaunchPosition();
            if(GameView.checkScreen == GameView.LOW_LEVEL)
            {
                rayX=295;
                rayY=501;
            }
            else if(GameView.checkScreen == GameView.HIGH_LEVEL)
            {
                rayY=524;
                rayX=300;
            }

            else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL)
            {
                rayY=517;
                rayX=304;
            }
            else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
            {
                rayY=517;
                rayX=308;
            }
            else
            {
                rayY=524;
                rayX=300;
            }
            System.out.println("lbposforrayout"+touch_x+","+touch_y+","+launchBubblePosition);
            // The preview is created once and afterwards only changes direction, so each frame
            // keeps a single preview sprite.
            if(movingBubbleforRay==null)
            {
                System.out.println("lbposforrayin"+touch_x+","+touch_y+","+launchBubblePosition);
                movingBubbleforRay = new BubbleSprite(mContext,
                        new Rect(rayX,rayY, 32, 32), launchBubblePosition,
                        this.currentColor, bubbles[this.currentColor],
                        this);
                addSprite(movingBubbleforRay);

            }
            else
            {
                System.out.println("lbposforrayelse"+touch_x+","+touch_y+","+launchBubblePosition);
                movingBubbleforRay.changeDirectionforray(launchBubblePosition, rayX,rayY);
            }

        }
        // End of game handling,
        // or fire the current bubble
        if (endOfGame && readyToFire)
        {
            // Once the game is over and fire is released, a finished freeze or a cleared board
            // ends the level; WON becomes NEXT_WON and every other result, including LOST, becomes
            // NEXT_LOST.
            if(loose || nextLevel)
            {
                if (playResult == GameScreen.gameEnum.WON)
                    playResult = GameScreen.gameEnum.NEXT_WON;
                else
                {
                    playResult = GameScreen.gameEnum.NEXT_LOST;
                }
                return  playResult;
            }

            // Freezes one more bubble per frame after a loss, and only once no bubble is rising or
            // in flight.
            if (frozenify && goingUp.size() == 0 && movingBubble == null)
                frozenify();
        }
        else if (move[1]==KEY_UP&&!notfirebubble) // Bubble launching?
        {
            // Firing is blocked while a bubble is in flight, the game is over, malus bubbles are
            // rising, fire has not been released, or a swap is half done.
            if (getOkToFire())
            {
                nbBubbles++;
                moveUp=true;
                // The shot starts from the launcher at x 302, y 490.
                int ymovebubble=490;
                if(movingBubbleforRay!=null)
                {
                    removeSprite(movingBubbleforRay);
                    movingBubbleforRay  = null;
                }

                movingBubble = new BubbleSprite(mContext,
                        new Rect(302, ymovebubble, 32,
                                32), launchBubblePosition,
                        this.currentColor, bubbles[this.currentColor], bubbles[this.currentColor],
                        frozenBubbles[this.currentColor], targetedBubbles,
                        bubbleBlink, bubbleManager, soundManager,this);
                addSprite(movingBubble);
                bubbleLaunched  = true;
                // The colors rotate: next becomes current, and a new next is drawn below.
                this.currentColor   = this.nextColor;
                nooffiringbubbles=nooffiringbubbles-1;
                // A move is taken from the stored pool only when the pool is not empty and the
                // moves on this level came from the pool, free moves or the buy screen.
                if(MovePoolController.movesCount(mContext)!=0&&(outOfMoves.isMoovinpool()||outOfMoves.isFreemoves()||valuefrombuyscreen))
                {
                    MovePoolController.decreaseMovesFromPool(mContext);
                }
                // A remote board uses the color fed in through setLaunchBubbleColors so both sides
                // stay in step; a local board draws a new one.
                if (isRemote)
                {
                    this.nextColor  = newNextColor;
                }
                else
                    this.nextColor      = bubbleManager.nextBubbleIndex(random);

                // The launcher stays off screen while the preview slides up; the moveUp branch
                // builds a new launcher when the slide ends.
                removeSprite(launchBubble);

                if(FrozenBubble.getMode()==0)
                    nextBubble.changeImage(bubbles[this.nextColor]);

                launchBubble.changeColor(this.currentColor);

                // Sound is played only when the stored audio flag is 0, which is also the value
                // used when none is stored.
                SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
                flagaudio=mConfig.getInt("flagaudio",0);
                if(flagaudio==0)
                    soundManager.playSound(2);

                // Cleared so the next shot waits for fire to be released again.
                readyToFire = false;

                if (malusBar != null)
                    malusBar.releaseTime = RELEASE_TIME;
            }
        }
        else
    {
        // Keys move the aim one unit per frame and the trackball adds its own delta; for example
        // from 20, holding right for three frames gives 23.
        double dx = 0;
        if (move[0] == KEY_LEFT)
            dx -= 1;
        if (move[0] == KEY_RIGHT)
            dx += 1;
        dx += trackball_dx;
        if(ats)
            dx += ats_touch_dx;

        launchBubblePosition += dx;
        clampLaunchPosition();
        launchBubble.changeDirection(launchBubblePosition);
    }

    // Manage the moving bubble
        boolean compressed  = manageMovingBubble();
        // Calling it twice moves the bubble two steps per frame; once the first call fixes the
        // bubble, movingBubble is null and the second call does nothing.
        compressed |= manageMovingBubble();

        // nextLevel is set only after the winning shot has stuck and every falling or jumping
        // bubble has finished.
        if (bubbleManager.countBubbles() == 0 && falling.size() == 0 && jumping.size() == 0 && movingBubble == null && win)
        {
            nextLevel = true;
        }

        // Manage malus bar
        if (movingBubble == null && !endOfGame)
        {
            // Counts idle frames since the last release or shot.
            if (malusBar != null)
                malusBar.releaseTime++;

            // Remote boards release attack bubbles right away instead of waiting for the timer.
            if (malusBar != null && getOkToFire() && attackBarBubbles > 0 &&
                (malusBar.releaseTime > RELEASE_TIME || isRemote))
            {
                numAttackBubbles    = releaseBubbles();
                malusBar.releaseTime    = 0;
            }
        }

        // The compressor
        if (!isArcade && (malusBar == null || FrozenBubble.getCompressor()))
        {
            // With 6 stuck shots the grid blinks during 15 frames out of every 40; with 7, during
            // 15 out of every 25, so the warning speeds up before the eighth shot lowers the
            // compressor.
            if (fixedBubbles == 6)
            {
                if (blinkDelay < 15)
                    blinkLine(blinkDelay);

                blinkDelay++;
                if (blinkDelay == 40)
                    blinkDelay  = 0;
            }
            else if (fixedBubbles == 7)
            {
                if (blinkDelay < 15)
                    blinkLine(blinkDelay);

                blinkDelay++;
                if (blinkDelay == 25)
                    blinkDelay  = 0;
            }
        }


        // Update em all
        if (!endOfGame && isArcade)
            scrollBubbles();

        // Each list gets exactly one step per frame.
        for(int i=0; i<falling.size(); i++)
            ((BubbleSprite)falling.elementAt(i)).fall();

        for(int i=0; i<goingUp.size(); i++)
            ((BubbleSprite)goingUp.elementAt(i)).goUp();

        for(int i=0; i<jumping.size(); i++)
            ((BubbleSprite)jumping.elementAt(i)).jump();

        // Checked only between shots, since a bubble in flight is in neither the grid nor the
        // manager's count.
        if (!endOfGame && movingBubble == null)
            synchronizeBubbleManager();

        // Boards without a malus bar and outside arcade mode are checked for loss only when a shot
        // sticks, in manageMovingBubble.
        if (malusBar != null || isArcade)
            checkLost(false);


        // The checksum is recomputed only on a quiet frame and cleared whenever a shot or attack
        // changes the grid.
        if (malusBar != null)
        {
            if (!bubbleLaunched && !compressed && !swapPressed && numAttackBubbles <= 0)
            {
                if (gridChecksum == 0 && getOkToFire())
                    calculateGridChecksum();
            }
            else if (bubbleLaunched || numAttackBubbles > 0)
            {
                gridChecksum    = 0;
            }
        }

        if (malusBar != null)
            malusBar.clearAttackBubbles();

        // Removed on every lost frame so no colored preview shows over the frozen one.
        if(loose)
         {
            removeSprite(nextBubble);
         }
        // Only one counter is shared, so starting a new combo before 30 frames pass takes over the
        // count from the old one.
        if(combosprite1!=null||combosprite2!=null||combosprite3!=null)
        {
            if(iforsprite==1)
            {
                countforsprite=countforsprite+1;
                if(countforsprite==30)
                {
                    removeSprite(combosprite1);
                    countforsprite=0;
                }
            }
            else  if(iforsprite==2)
            {
                countforsprite=countforsprite+1;
                if(countforsprite==30)
                {
                    removeSprite(combosprite2);
                    countforsprite=0;
                }
            }
            else  if(iforsprite==3)
            {
                countforsprite=countforsprite+1;
                if(countforsprite==30)
                {
                    removeSprite(combosprite3);
                    countforsprite=0;
                }
            }
        }
        return GameScreen.gameEnum.PLAYING;
    }

    /**
     * Keeps the aim in [1, 39] so the shot never leaves level or below horizontal; for example
     * 41.5 becomes 39.
     */
    public void clampLaunchPosition()
    {
       if (launchBubblePosition < MIN_LAUNCH_DIRECTION)
            launchBubblePosition = MIN_LAUNCH_DIRECTION;
       if (launchBubblePosition > MAX_LAUNCH_DIRECTION)
            launchBubblePosition = MAX_LAUNCH_DIRECTION;
    }

    /**
     * Advances the bubble in flight by one step, and when it sticks decides whether that shot wins
     * the level or adds to the compressor count. Returns true only when this step lowered the
     * compressor.
     */
    public boolean manageMovingBubble()
    {
        boolean compressed  = false;

        if (movingBubble != null)
        {
            movingBubble.move();
            if (movingBubble.fixed())
            {
                // The loss check runs first, so a shot that sticks too low loses even if the board
                // would otherwise be cleared.
                if (!checkLost(false))
                    if(!isArcade)
                    {
                        if (bubbleManager.countBubbles() == 0)
                        {
                            // win lets play() move to the next level after the falling bubbles
                            // finish.
                            win = true;
                            if(highscoreManager!=null)
                            {
                                highscoreManager.endLevel(nbBubbles);
                            }
                            playResult = GameScreen.gameEnum.WON;
                            endOfGame = true;
                            SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
                            flagaudio=mConfig.getInt("flagaudio",0);
                            if (flagaudio==0)
                            soundManager.playSound(0);
                        }
                        else if (malusBar == null || FrozenBubble.getCompressor())
                        {
                            // Counts toward the compressor only when the board has one; remote
                            // boards never lower it themselves.
                            fixedBubbles++;
                            blinkDelay  = 0;
                            if (fixedBubbles == 8 && !isRemote)
                            {
                                lowerCompressor(true);
                                compressed  = true;
                            }
                        }
                }
                movingBubble = null;
            }
        }

        return compressed;
    }

    /**
     * Scrolls the grid and the incoming row down by the compressor's offset, and after a full row
     * height shifts every row down one index and brings the incoming row into row 0.
     */
    void scrollBubbles()
    {
        boolean scroll  = compressor.checkScroll();
        int moveDown    = (int)compressor.getMoveDown();

        if (scroll)
        {
            // Bottom rows are handled first, over all 17 rows.
            for(int idy=16; idy>=0; idy--)
                for(int idx=0; idx<8; idx++)
                {
                    if (bubblePlay[idx][idy] != null)
                        bubblePlay[idx][idy].scroll(moveDown);
                }

            for(int idx=0; idx<8; idx++)
            {
                if (scrolling[idx] != null)
                    scrolling[idx].scroll(moveDown);
            }
        }

        // Waits for no bubble to be in flight, since the grid indices change here; subtracting one
        // row height keeps any leftover offset for the next row.
        if (movingBubble == null && moveDown >= Compressor.ROW_HEIGHT)
        {
            compressor.moveDownSubtract(Compressor.ROW_HEIGHT);

            // Row 16's old content is overwritten by row 15, so a bubble still in the last row is
            // dropped from the grid.
            for(int idy=16; idy>0; idy--)
                for(int idx=0; idx<8; idx++)
                {
                    bubblePlay[idx][idy]    = bubblePlay[idx][idy-1];
                    bubblePlay[idx][idy-1]  = null;
                }

            for(int idx=0; idx<8; idx++)
                bubblePlay[idx][0]  = scrolling[idx];

            addScrollRow();
        }
    }

    /**
     * Builds the next arcade row from the level manager and places it above the grid, behind the
     * other bubbles.
     */
    private void addScrollRow()
    {
        byte[] newRow       = levelManager.getNewRow(bubblePlay);
        // Alternates between offset rows: a row offset of 0 gives index 1, so columns start at 1
        // and use columnX[1], [3], …, i.e. x = 174 + 32*column; an offset of 1 gives index 0 and x
        // = 190 + 32*column.
        int columnXIndex    = (levelManager.getRowOffset()+1)%2;
        int rowMove = (int)compressor.getMoveDown();

        for(int i=0; i<8; i++)
            scrolling[i]    = null;

        // The x position advances by two entries of columnX per column
        for(int column=columnXIndex; column<8; column++)
        {
            if (newRow[column] != -1)
            {
                int color   = newRow[column];
                BubbleSprite tempBubble = new BubbleSprite(mContext,
               new Rect(columnX[columnXIndex], rowMove + 16,
                                    32,
                                    32) , color, bubbles[color], bubbles[color],
                       frozenBubbles[color], bubbleBlink, bubbleManager,soundManager,this);

                scrolling[column]  = tempBubble;
                addSprite(tempBubble);

                // Move it to the back of the Vector, underneath the other bubbles.
                spriteToBack(tempBubble);
            }
            columnXIndex += 2;
        }
    }

    /**
     * Blinks one column of the grid for each value 0–14: number 0 gives column 0 from row 0,
     * number 3 gives column 2 from row 1, and number 14 gives column 7 from row 0.
     */
    private void blinkLine(int number)
{
    int move=number%2;
    int column=(number+1)>>1;

    for(int idy=move; idy<17; idy++)
        if (bubblePlay[column][idy] != null)
            bubblePlay[column][idy].blink();
}

    /**
     * Player 1's rectangle is on the right side of the board and any other player's is on the
     * left.
     */
    private Rect getPenguinRect(int player)
    {
        if (player == 1)
           return new Rect(361, 436, 416, 479);
        else
           return new Rect(221, 436, 276, 479);
    }


    /**
     * Accumulates bubbles to send this frame; play() clears the total at the start of each frame
     * when there is a malus bar.
     */
    public void addAttackBubbles(int attackBubbles)
    {
        sendToOpponent += attackBubbles;
    }

    /**
     * Every falling bubble counts one toward the opponent and restarts the malus timer, so
     * releases wait while bubbles drop.
     */
    public void addFallingBubble(BubbleSprite sprite)
    {

        if (malusBar != null)
            malusBar.releaseTime    = 0;

        sendToOpponent++;
        spriteToFront(sprite);
        falling.addElement(sprite);
    }

    /**
     * Removes both the drawing and the list entry, so the bubble stops being drawn and advanced.
     */
    public void deleteFallingBubble(BubbleSprite sprite)
    {
        removeSprite(sprite);
        falling.removeElement(sprite);
    }

    public void addJumpingBubble(BubbleSprite sprite)
    {
        spriteToFront(sprite);
        jumping.addElement(sprite);
    }

    public void deleteJumpingBubble(BubbleSprite sprite)
    {
        removeSprite(sprite);
        jumping.removeElement(sprite);
    }

    /**
     * Only the list entry is removed; the sprite stays drawn.
     */
    public void deleteGoingUpBubble(BubbleSprite sprite)
    {
        goingUp.removeElement(sprite);
    }

    /**
     * Needs a malus bar; boards built without one have null here.
     */
    public int getAttackBarBubbles()
    {
        return malusBar.getAttackBarBubbles();
    }

    public int getCompressorSteps()
    {
        return compressor.getSteps();
    }

    public int getCurrentColor()
    {
        return currentColor;
    }

    public gameEnum getGameResult()
    {
        return playResult;
    }

    public BubbleSprite[][] getGrid()
    {
        return bubblePlay;
    }

    public double getMoveDown()
    {
        return compressor.getMoveDown();
    }

    public int getNewNextColor()
    {
        return newNextColor;
    }

    public int getNextColor()
    {
        return nextColor;
    }

    /**
     * All four conditions must hold; readyToFire is what makes the player release fire between
     * shots.
     */
    public boolean getOkToFire()
    {
        return (movingBubble == null &&
               playResult == GameScreen.gameEnum.PLAYING &&
                goingUp.size() == 0 &&
                readyToFire);
    }

    public double getPosition()
    {
        return launchBubblePosition;
    }

    public Random getRandom()
    {
        return random;
    }

    public int getRowOffset()
    {
        return levelManager.getRowOffset();
    }

    public int getSendToOpponent()
    {
        return sendToOpponent;
    }

    /**
     * Lowers every grid bubble and the compressor by one step, and ends the game as lost if any
     * bubble reaches the per-screen danger line. Arcade boards only reset the shot count here.
     * Sound uses flagaudio as last read from preferences, not a fresh read.
     */
    public void lowerCompressor(boolean playSound)
    {
        fixedBubbles = 0;
        int yforchecklost;
        if(GameView.checkScreen == GameView.LOW_LEVEL)
        {
            yforchecklost = 488;
        }
        else if(GameView.checkScreen == GameView.HIGH_LEVEL)
        {
            yforchecklost = 528;
        }
        else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL)
        {
            yforchecklost = 514;
        }
        else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
        {
            yforchecklost = 580;
        }
        else
        {
            yforchecklost = 528;
        }

        // The bubbles
        if (!isArcade)
        {
            if(playSound)
            {
                if (flagaudio==0)
                {
                    soundManager.playSound(7);
                }
            }

            // Covers rows 0–15; row 16 is left to checkLost.
            for(int i=0; i<8; i++)
                for(int j=0; j<16; j++)
                {
                    if (bubblePlay[i][j] != null)
                    {
                        bubblePlay[i][j].moveDown();
                        // The first bubble to cross the line ends the game; endOfGame stops the
                        // freeze and sound from starting again for later bubbles.
                        if (bubblePlay[i][j].getSpritePosition().y >= yforchecklost && !endOfGame)
                        {
                            if(highscoreManager!=null)
                            {
                                highscoreManager.lostLevel();
                            }
                            playResult = GameScreen.gameEnum.LOST;
                            endOfGame = true;

                            initFrozenify();
                            if(flagaudio==0)
                            soundManager.playSound(1);

                        }
                    }
                }

            // The compressor
            compressor.moveDown();
        }
    }

    /**
     * Takes one line from the malus bar and launches that many bubbles in distinct random lanes,
     * returning how many were launched.
     */
    private int releaseBubbles()
    {
        if (malusBar == null)
            return 0;

        int numBubblesLaunched = 0;

        if (malusBar.getAttackBarBubbles() > 0)
        {
            boolean[] lanes = new boolean[15];

            int malusBalls = malusBar.removeLine();

            // Draws until that many different lanes out of 15 are marked; repeat draws of a marked
            // lane are skipped.
            while (malusBalls > 0)
            {
                int pos = random.nextInt(15);
                if (!lanes[pos])
                {
                    lanes[pos] = true;
                    malusBalls--;
                }
            }


            for(int i=0; i<15; i++)
            {
                if (lanes[i])
                {
                    numBubblesLaunched++;
                    // Color range comes from the difficulty setting, so it can be narrower than
                    // the full bubble set.
                    int color = random.nextInt(FrozenBubble.getDifficulty());
                    malusBar.setAttackBubble(i, color);
                    // Each attack bubble starts at its lane's x at y 464 and is added to goingUp,
                    // which blocks firing until it has risen.
                    BubbleSprite malusBubble = new BubbleSprite(mContext,
                        new Rect(columnX[i], 464, 32, 32),
                        START_LAUNCH_DIRECTION, color, bubbles[color],
                        bubbles[color], frozenBubbles[color], targetedBubbles,
                        bubbleBlink, bubbleManager, soundManager,this);
                    this.goingUp.add(malusBubble);
                    addSprite(malusBubble);
                }
            }
        }
        return numBubblesLaunched;
    }

    /**
     * Ignored once the game has ended; setting WON also ends the game, while other results only
     * change the reported result.
     */
    public void setGameResult(GameScreen.gameEnum result)
    {
        if (!endOfGame)
        {
            playResult = result;
            if (result == GameScreen.gameEnum.WON)
                endOfGame = true;
        }
    }

    /**
     * Replaces the board with the given grid (when not null), clearing all moving lists, the
     * manager and the bubble sprites first so nothing stale stays counted. It then lowers the
     * compressor newSteps times without sound.
     */
    public void setGrid(byte[][] newGrid, byte newSteps)
    {
        // Delete the initial bubbles.
        if (newGrid != null)
        {
            compressor.init();
            falling.clear();
            goingUp.clear();
            jumping.clear();
            bubbleManager.initialize();
            removeAllBubbleSprites();

            // Set the new ones
            for (int idx = 0; idx < 8; idx++)
            {
                for (int idy = 0; idy < 17; idy++)
                {
                    bubblePlay[idx][idy] = null;
                    if (newGrid[idx][idy] != -1)
                    {
                        bubblePlay[idx][idy] = new BubbleSprite(mContext,
                            new Rect(
                                ((idx * 32) + 190 - ((idy % 2) * 16)),
                                ((idy * Compressor.ROW_HEIGHT) + 44), 32, 32),
                            newGrid[idx][idy], bubbles[newGrid[idx][idy]],
                            bubbles[newGrid[idx][idy]], frozenBubbles[newGrid[idx][idy]],
                            bubbleBlink, bubbleManager, soundManager,this);
                        addSprite(bubblePlay[idx][idy]);

                    }
                }
            }
        }

        // And finally lower the compressor
        for (int index = 0; index < newSteps; index++)
            this.lowerCompressor(false);
    }

    /**
     * Used to feed colors from outside; the launcher and preview images are updated at once to
     * match.
     */
    public void setLaunchBubbleColors(int current, int next, int newNext)
    {
        currentColor = current;
        nextColor    = next;
        newNextColor = newNext;
        launchBubble.changeColor(currentColor);
        if(FrozenBubble.getMode()==0)
            nextBubble.changeImage(bubbles[nextColor]);

    }

    /**
     * Ignored after the game ends; the value is clamped before the launcher is turned.
     */
    public void setPosition(double value)
    {
        if (!endOfGame)
        {
            launchBubblePosition = value;
            clampLaunchPosition();
            launchBubble.changeDirection(launchBubblePosition);
        }
    }

    /**
     * Called once per frame during a swap: while swapDone is 0 it slides the launcher and preview
     * sprites. When the preview reaches the launcher point it exchanges the colors and rebuilds
     * both sprites, and on the next call it clears the swap flags.
     */
    public void swapNextLaunchBubble()
    {

        {
            SharedPreferences mConfig;
            mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
            flagaudio=mConfig.getInt("flagaudio",0);
            flagsound=mConfig.getInt("flagsound",0);
            // Equal colors leave nothing to swap, so the flags are cleared and no animation
            // starts.
            if (currentColor!=nextColor)
            {
                notfirebubble=true;
                // On the call after the exchange, swapDone is 1, so this branch ends the swap and
                // lets firing resume.
                if(swapDone==0)
                {
                    launchBubble.move();
                    nextBubble.move();
                    ownkeypress=true;
                    valueforrotate=true;
                }
                else
                {
                    notfirebubble=false;
                    ownkeypress=false;
                    valueforrotate=false;
                    swapDone=0;
                }

                int launcherX,launcherY;
                if(GameView.checkScreen == GameView.LOW_LEVEL)
                {
                    launcherX=308;launcherY=510;
                }

                else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL || GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
                {
                    launcherX=306;launcherY=510;
                }
                else if(GameView.checkScreen == GameView.HIGH_LEVEL)
                {
                    launcherX=307;launcherY=511;
                }
                else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
                {

                    launcherX=307;launcherY=517;
                }
                else
                {
                    launcherX=300;launcherY=482;
                }
                // Reached only on an exact pixel match; the launcher point here differs from
                // play()'s for the fallback screen class.
                if(nextBubble.dxx==launcherX && nextBubble.dyy==launcherY)
                {
                    notfirebubble=false;
                    if(flagaudio==0)
                    soundManager.playSound(9);
                    int tempColor=currentColor;
                    currentColor=nextColor;
                    nextColor=tempColor;
                    swapDone=1;
                    removeSprite(nextBubble);

                    if(GameView.checkScreen == GameView.LOW_LEVEL)
                        nextBubble = new ImageSprite(new Rect(308, 580, 328, 600), bubbles[nextColor]);

                    else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL||GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
                        nextBubble = new ImageSprite(new Rect(306, 580, 326, 600), bubbles[nextColor]);

                   else if(GameView.checkScreen == GameView.HIGH_LEVEL)
                        nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[nextColor]);

                    else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
                        nextBubble = new ImageSprite(new Rect(307, 582, 327, 602), bubbles[nextColor]);

                    else
                        nextBubble = new ImageSprite(new Rect(307, 581, 339, 613), bubbles[nextColor]);


                    addSprite(nextBubble);
                    removeSprite(launchBubble);
                    launchBubble    = new LaunchBubbleSprite(currentColor, launchBubblePosition, bubbles);
                    spriteToBack(launchBubble);

                }
            }
            else
            {
                ownkeypress=false;
                valueforrotate=false;
            }
        }
    }

    /**
     * Compares the manager's bubble count with the bubbles actually in the grid (plus the arcade
     * row) and, on a mismatch, rebuilds the manager and the sprite list from the grid and the
     * moving lists.
     */
    public void synchronizeBubbleManager()
    {
        int numBubblesManager       = bubbleManager.countBubbles();
        int numBubblesPlay          = 0;

        for(int i=0; i<8; i++)
            for(int j=0; j<17; j++)
                if (bubblePlay[i][j] != null)
                    numBubblesPlay++;

        if (isArcade)
            for(int i=0; i<8; i++)
                if (scrolling[i] != null)
                    numBubblesPlay++;

            // Error detected!
        if (numBubblesManager != numBubblesPlay)
        {
            // Clear data
            bubbleManager.initialize();
            removeAllBubbleSprites();

            // Populate data again
            for(int i=0; i<8; i++)
                for(int j=0; j<17; j++)
                {
                    if (bubblePlay[i][j] != null)
                    {
                        bubblePlay[i][j].addToManager();
                        addSprite(bubblePlay[i][j]);
                    }
                }

            if (isArcade)
                for(int i=0; i<8; i++)
                {
                    if (scrolling[i] != null)
                    {
                        scrolling[i].addToManager();
                        addSprite(scrolling[i]);
                    }
                }

            for(int i=0; i<falling.size(); i++)
                addSprite(falling.elementAt(i));

            for(int i=0; i<goingUp.size(); i++)
                addSprite(goingUp.elementAt(i));

            for(int i=0; i<jumping.size(); i++)
                addSprite(jumping.elementAt(i));
        }
    }

    /**
     * Refreshes the preview image to nextColor every frame before drawing, then draws the
     * compressor over the sprites.
     */
    @Override
    public void paint(Canvas c, double scale, int posx, int posy)
    {
            if (FrozenBubble.getMode() == 0)
                nextBubble.changeImage(bubbles[nextColor]);

        super.paint(c, scale, posx, posy);
        compressor.paint(c, scale, posx, posy);
    }

   /**
    * Scores 50 per bubble, multiplied by 3, 5 or 10 when BubbleSprite's continuity count equals
    * exactly that value, and then shows the matching combo sprite. Example: 4 bubbles at
    * continuity 5 give 4 * 250 = 1000 points; continuity 4 gives the plain 200.
    */
   public void setPoint (int bubbleCount)
    {
        int pointsPerBubble =50;


        if (BubbleSprite.checkcontinuity==3)
        {
            pointsPerBubble=pointsPerBubble*3;
            addSprite(combosprite1);
            SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
            flagaudio=mConfig.getInt("flagaudio",0);
            if(flagaudio==0)
                soundManager.playSound(10);
            iforsprite=1;

        }
        else if (BubbleSprite.checkcontinuity==5)
        {
            pointsPerBubble=pointsPerBubble*5;
            addSprite(combosprite2);
            SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
            flagaudio=mConfig.getInt("flagaudio",0);
            if(flagaudio==0)
                soundManager.playSound(10);
            iforsprite=2;
        }
        else if (BubbleSprite.checkcontinuity==10)
        {
            pointsPerBubble=pointsPerBubble*10;
            addSprite(combosprite3);
            SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
            flagaudio=mConfig.getInt("flagaudio",0);
            if(flagaudio==0)
                soundManager.playSound(10);
            iforsprite=3;
        }

        addScore(bubbleCount*pointsPerBubble);
    }
    /**
     * Keeps the static leveltextscore equal to the running total.
     */
    public void addScore(int score)
    {
        totalScore+=score;
        leveltextscore=totalScore;

    }
    /**
     * Skipped when the total is zero.
     */
    public void setSubtractcore(int score)
    {
        if (totalScore !=0)
        addScore(-score);
    }


    /**
     * Freezes one grid bubble per call, scanning right to left and bottom to top from the saved
     * cursor and skipping empty cells. When the cursor passes row 0 it finishes the freeze
     * instead.
     */
    private void frozenify()
    {
        frozenifyX--;
        if (frozenifyX < 0)
        {
            frozenifyX  = 7;
            frozenifyY--;
            if (frozenifyY < 0)
            {
                finishFrozenify();
                return;
            }
        }

        while (bubblePlay[frozenifyX][frozenifyY] == null && frozenifyY >= 0)
        {
            frozenifyX--;
            if (frozenifyX < 0)
            {
                frozenifyX  = 7;
                frozenifyY--;
                if (frozenifyY < 0)
                {
                    finishFrozenify();
                    return;
                }
            }
        }

        // Sent to the back, with the launcher sent back after it, so the launcher ends up behind
        // the frozen bubbles.
        spriteToBack(bubblePlay[frozenifyX][frozenifyY]);
        bubblePlay[frozenifyX][frozenifyY].frozenify();
        spriteToBack(launchBubble);
    }

    /**
     * Also freezes the arcade incoming row, then sets loose so the next frame with fire released
     * returns NEXT_LOST.
     */
    private void finishFrozenify()
    {
        if (isArcade)
            for(int i=0; i<8; i++)
                if (scrolling[i] != null)
                {
                    spriteToBack(scrolling[i]);
                    scrolling[i].frozenify();
                }

        frozenify = false;
        loose=true;
        removeSprite(nextBubble);
        SharedPreferences mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
        flagaudio=mConfig.getInt("flagaudio",0);
        if(flagaudio==0)
            soundManager.playSound(8);
    }



    /**
     * Shows frozen launcher and preview images and starts the cursor at column 8, row 16; the
     * first frozenify call lowers the column to 7, so the scan begins at the bottom-right cell.
     */
    private void initFrozenify()
    {
        LaunchBubbleSprite freezeLaunchBubble   = new LaunchBubbleSprite(currentColor, launchBubblePosition, frozenBubbles);
        ImageSprite freezeNextBubble;
        if(GameView.checkScreen == GameView.LOW_LEVEL)
            freezeNextBubble = new ImageSprite(new Rect(308, 580, 328, 600), frozenBubbles[nextColor]);

        else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL||GameView.checkScreen == GameView.More_Extra_HIGH_LEVEL)
            freezeNextBubble = new ImageSprite(new Rect(306, 580, 326, 600), frozenBubbles[nextColor]);



        else if(GameView.checkScreen == GameView.HIGH_LEVEL)
            freezeNextBubble = new ImageSprite(new Rect(307, 581, 339, 613), frozenBubbles[nextColor]);

        else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
            freezeNextBubble = new ImageSprite(new Rect(307, 582, 327, 602), frozenBubbles[nextColor]);
        else
            freezeNextBubble = new ImageSprite(new Rect(307, 581, 339, 613), frozenBubbles[nextColor]);
        addSprite(freezeLaunchBubble);
        addSprite(freezeNextBubble);
        removeSprite(nextBubble);
        frozenifyX  = 8;
        frozenifyY  = 16;
        frozenify   = true;
    }


    /**
     * Saves every sprite once through saveSprites and then records, for each list and grid cell,
     * the saved id that indexes savedSprites (-1 for empty). Scalar state is written under keys
     * prefixed with the player number so two boards can share one Bundle.
     */
    public void saveState(Bundle map)
    {
        Vector<Sprite> savedSprites = new Vector<Sprite>();
        // Save each UI element that needs to be saved.
        // Some sprites are just background, so no need to store them.
        saveSprites(map, savedSprites, player);

        for(int i=0; i<jumping.size(); i++)
        {
            jumping.elementAt(i).saveState(map, savedSprites, player);
            map.putInt(String.format("%d-jumping-%d", player, i),
                jumping.elementAt(i).getSavedId());
        }
        map.putInt(String.format("%d-numJumpingSprites", player), jumping.size());

        for(int i=0; i<goingUp.size(); i++)
        {
            goingUp.elementAt(i).saveState(map, savedSprites, player);
            map.putInt(String.format("%d-goingUp-%d", player, i),
                goingUp.elementAt(i).getSavedId());
        }
        map.putInt(String.format("%d-numGoingUpSprites", player), goingUp.size());

        for(int i=0; i<falling.size(); i++)
        {
            falling.elementAt(i).saveState(map, savedSprites, player);
            map.putInt(String.format("%d-falling-%d", player, i),
                falling.elementAt(i).getSavedId());
        }
        map.putInt(String.format("%d-numFallingSprites", player), falling.size());

        for(int i=0; i<8; i++)
            for(int j=0; j<17; j++)
            {
                if (bubblePlay[i][j] != null)
                {
                    bubblePlay[i][j].saveState(map, savedSprites, player);
                    map.putInt(String.format("%d-play-%d-%d", player, i, j), bubblePlay[i][j].getSavedId());
                }
                else
                    map.putInt(String.format("%d-play-%d-%d", player, i, j), -1);
            }

        if (isArcade)
            for(int i=0; i<8; i++)
            {
                if (scrolling[i] != null)
                {
                    scrolling[i].saveState(map, savedSprites, player);
                    map.putInt(String.format("%d-scrolling-%d", player, i), scrolling[i].getSavedId());
                }
                else
                    map.putInt(String.format("%d-scrolling-%d", player, i), -1);
            }

        launchBubble.saveState(map, savedSprites, player);
        map.putInt(String.format("%d-launchBubbleId", player),launchBubble.getSavedId());
        map.putDouble(String.format("%d-launchBubblePosition", player), launchBubblePosition);

        if (malusBar != null)
            malusBar.saveState(map, player);

        compressor.saveState(map, player);
        nextBubble.saveState(map, savedSprites, player);
        map.putInt(String.format("%d-nextBubbleId", player),nextBubble.getSavedId());
        map.putInt(String.format("%d-currentColor", player), currentColor);
        map.putInt(String.format("%d-nextColor", player), nextColor);
        if (movingBubble != null)
        {
            movingBubble.saveState(map, savedSprites, player);
            map.putInt(String.format("%d-movingBubbleId", player),movingBubble.getSavedId());
        }
        else
            map.putInt(String.format("%d-movingBubbleId", player), -1);

        bubbleManager.saveState(map, player);
        map.putInt(String.format("%d-fixedBubbles", player), fixedBubbles);
        map.putInt(String.format("%d-nbBubbles", player), nbBubbles);
        map.putInt(String.format("%d-sendToOpponent", player), sendToOpponent);
        map.putInt(String.format("%d-blinkDelay", player), blinkDelay);
        map.putBoolean(String.format("%d-readyToFire", player), readyToFire);
        map.putBoolean(String.format("%d-endOfGame", player), endOfGame);
        map.putBoolean(String.format("%d-frozenify", player), frozenify);
        map.putInt(String.format("%d-frozenifyX", player), frozenifyX);
        map.putInt(String.format("%d-frozenifyY", player), frozenifyY);
        map.putInt(String.format("%d-numSavedSprites", player), savedSprites.size());
        // Ids are cleared after saving so the next save numbers the sprites again from scratch.
        for(int i=0; i<savedSprites.size(); i++) {
            savedSprites.elementAt(i).clearSavedId();
        }
    }

    /**
     * Rebuilds every saved sprite in id order first, so the ids stored for the lists, grid cells,
     * launcher and preview can be turned back into objects by index. Arcade state is read only
     * when this board is arcade, matching what saveState wrote.
     */
    public void restoreState(Bundle map, Vector<BmpWrap>imageList)
    {
        Vector<Sprite>     savedSprites = new Vector<Sprite>();
        int numSavedSprites =
            map.getInt(String.format("%d-numSavedSprites", player));
        for(int i=0; i<numSavedSprites; i++)
            savedSprites.addElement(restoreSprite(map, imageList, i));

        restoreSprites(map, savedSprites, player);

        if (jumping == null)
            jumping     = new Vector();
        int numJumpingSprites =
            map.getInt(String.format("%d-numJumpingSprites", player));
        for(int i=0; i<numJumpingSprites; i++)
        {
            int spriteIdx =
                    map.getInt(String.format("%d-jumping-%d", player, i));
            jumping.addElement(savedSprites.elementAt(spriteIdx));
        }

        if (goingUp == null)
            goingUp     = new Vector();
        int numGoingUpSprites =
                map.getInt(String.format("%d-numGoingUpSprites", player));
        for(int i=0; i<numGoingUpSprites; i++)
        {
            int spriteIdx =
                    map.getInt(String.format("%d-goingUp-%d", player, i));
            goingUp.addElement(savedSprites.elementAt(spriteIdx));
        }

        if (falling == null)
            falling     = new Vector();
        int numFallingSprites =
                map.getInt(String.format("%d-numFallingSprites", player));
        for(int i=0; i<numFallingSprites; i++)
        {
            int spriteIdx =
                    map.getInt(String.format("%d-falling-%d", player, i));
            falling.addElement(savedSprites.elementAt(spriteIdx));
        }

        if (bubblePlay == null)
            bubblePlay  = new BubbleSprite[8][17];
        for(int i=0; i<8; i++)
            for(int j=0; j<17; j++)
            {
                int spriteIdx =
                        map.getInt(String.format("%d-play-%d-%d", player, i, j));
                if (spriteIdx != -1)
                    bubblePlay[i][j] = (BubbleSprite)savedSprites.elementAt(spriteIdx);
                else
                    bubblePlay[i][j] = null;
            }

        if (isArcade)
        {
            if (scrolling == null)
                scrolling   = new BubbleSprite[8];
            for(int i=0; i<8; i++)
            {
                int spriteIdx =
                        map.getInt(String.format("%d-scrolling-%d", player, i));
                if (spriteIdx != -1)
                    scrolling[i] = (BubbleSprite)savedSprites.elementAt(spriteIdx);
                else
                    scrolling[i] = null;
            }
        }

        int launchBubbleId = map.getInt(String.format("%d-launchBubbleId",player));
        launchBubble = (LaunchBubbleSprite)savedSprites.elementAt(launchBubbleId);
        launchBubblePosition =
                map.getDouble(String.format("%d-launchBubblePosition", player));

        if (malusBar != null)
        {
            malusBar.restoreState(map, player);
            addSprite(malusBar);
        }

        map.getInt(String.format("%d-penguinId", player));
        compressor.restoreState(map, player);

        int nextBubbleId = map.getInt(String.format("%d-nextBubbleId",player));
        nextBubble = (ImageSprite)savedSprites.elementAt(nextBubbleId);
        currentColor    = map.getInt(String.format("%d-currentColor", player));
        nextColor   = map.getInt(String.format("%d-nextColor", player));

        int movingBubbleId = map.getInt(String.format("%d-movingBubbleId", player));
        if (movingBubbleId == -1)
        {
            movingBubble      = null;
        }
        else
        {
            movingBubble = (BubbleSprite)savedSprites.elementAt(movingBubbleId);
        }
        bubbleManager.restoreState(map, player);

        fixedBubbles    = map.getInt(String.format("%d-fixedBubbles", player));
        nbBubbles   = map.getInt(String.format("%d-nbBubbles", player));
        sendToOpponent  = map.getInt(String.format("%d-sendToOpponent", player));
        blinkDelay  = map.getInt(String.format("%d-blinkDelay", player));
        readyToFire = map.getBoolean(String.format("%d-readyToFire",player));
        endOfGame   = map.getBoolean(String.format("%d-endOfGame", player));
        frozenify   = map.getBoolean(String.format("%d-frozenify", player));
        frozenifyX  = map.getInt(String.format("%d-frozenifyX", player));
        frozenifyY  = map.getInt(String.format("%d-frozenifyY", player));
    }

    /**
     * Rebuilds one sprite from its player- and index-prefixed keys, choosing the constructor by
     * stored type. A frozen bubble gets the frozen image as its current image.
     */
    private Sprite restoreSprite(Bundle map, Vector<BmpWrap>imageList, int i)
    {
        Sprite sprite;
        int left    = map.getInt(String.format("%d-%d-left", player, i));
        int right   = map.getInt(String.format("%d-%d-right", player, i));
        int top     = map.getInt(String.format("%d-%d-top", player, i));
        int bottom  = map.getInt(String.format("%d-%d-bottom", player, i));
        int type    = map.getInt(String.format("%d-%d-type", player, i));

        if (type == Sprite.TYPE_BUBBLE)
        {
            int color   = map.getInt(String.format("%d-%d-color", player, i));
            double moveX= map.getDouble(String.format("%d-%d-moveX", player, i));
            double moveY= map.getDouble(String.format("%d-%d-moveY", player, i));
            double realX= map.getDouble(String.format("%d-%d-realX", player, i));
            double realY= map.getDouble(String.format("%d-%d-realY", player, i));
            boolean fixed   = map.getBoolean(String.format("%d-%d-fixed", player, i));
            boolean blink   = map.getBoolean(String.format("%d-%d-blink", player, i));
            boolean released= map.getBoolean(String.format("%d-%d-released", player, i));
            boolean checkJump=map.getBoolean(String.format("%d-%d-checkJump", player, i));
            boolean checkFall=map.getBoolean(String.format("%d-%d-checkFall", player, i));
            int fixedAnim   = map.getInt(String.format("%d-%d-fixedAnim", player, i));
            boolean frozen  = map.getBoolean(String.format("%d-%d-frozen", player, i));
            Point lastOpenPosition=
                new Point (
                    map.getInt(String.format("%d-%d-lastOpenPosition.x", player, i)),
                    map.getInt(String.format("%d-%d-lastOpenPosition.y", player, i)));
            int scroll      = map.getInt(String.format("%d-%d-scroll", player, i));
            int scrollMax   = map.getInt(String.format("%d-%d-scrollMax", player, i));

            sprite  = new BubbleSprite(mContext,
                new Rect(left, top, right, bottom), color, moveX, moveY, realX, realY, fixed,
                blink, released,checkJump,checkFall,fixedAnim, scroll, scrollMax, frozen?frozenBubbles[color]:bubbles[color],
                lastOpenPosition, bubbles[color], frozenBubbles[color], targetedBubbles,
                bubbleBlink, bubbleManager, soundManager,this);
        }
        else if (type == Sprite.TYPE_IMAGE)
        {
            int imageId =
                    map.getInt(String.format("%d-%d-imageId", player, i));

            sprite  = new ImageSprite(new Rect(left, top, right, bottom),
                imageList.elementAt(imageId));

        }
        else if (type == Sprite.TYPE_LAUNCH_BUBBLE)
        {
            int currentColor=
                map.getInt(String.format("%d-%d-currentColor", player, i));
            double currentDirection=
                map.getDouble(String.format("%d-%d-currentDirection", player, i));
            sprite  = new LaunchBubbleSprite(currentColor, currentDirection, bubbles);
        }
        else
        {
            // An unknown type is logged and stored as null in savedSprites.
            Log.e("frozen-bubble", "Unrecognized sprite type: "+ type);
            sprite  = null;
        }

        return sprite;
    }

    // Computes a CRC16 checksum over the colors of the bubbles in the grid.
    public void calculateGridChecksum()
    {
        // Covers rows 0–15 only, feeding each bubble's color in column-major order, so two grids
        // with the same colors in the same cells give the same value.
        CRC16 gridCRC = new CRC16(0);

        for(int idx=0; idx<8; idx++)
        {
            for(int idy = 0; idy < 16; idy++)
            {
                if (bubblePlay[idx][idy] != null)
                {
                    gridCRC.update(bubblePlay[idx][idy].getColor());
                }
            }
        }

        gridChecksum = (short)gridCRC.getValue();
    }


    /**
     * Shows a modal, non-cancelable out-of-moves dialog. When it closes, the listener acts on the
     * option chosen: pooled moves, buying, a free gift, free moves or cancel, where cancel ends
     * the game as lost.
     */
    public void outofmovesDialog()
    {
        outOfMoves = new OutOfMoves(mContext,
                R.style.ExitDialog, R.drawable.backdialog,false);
        Window window = outOfMoves.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        outOfMoves.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outOfMoves.setCancelable(false);
        outOfMoves.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {



                isOutofMoveShowing=false;

                // Pooled moves are added to this level's shot count.
                if(outOfMoves.isMoovinpool())
                {
                    nooffiringbubbles+=MovePoolController.movesCount(mContext);
                }
                else if(outOfMoves.isBuymoves())
                {
                    Activity activity = (Activity) (mContext);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            buymovesDialog();
                        }
                    });
                }
                else if(outOfMoves.isFreegift())
                {
                    lostafterblasting=true;
                    Activity activity = (Activity) (mContext);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (isNetworkAvailable()) {
                                callFreeGift(mContext);
                            } else
                            {
                                Toast.makeText(mContext, "Check Your Connection", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    // The dialog is opened again right away, so it stays up behind the free-gift
                    // screen.
                    outofmovesDialog();
                }
                else if(outOfMoves.isFreemoves())
                {
                    // Offline, free moves cannot be offered, so the level is ended as lost.
                    if (isNetworkAvailable()) {

                        FrozenBubble.showOfferWall();
                    }
                    else {
                        checkLost(true);
                        Toast.makeText(mContext, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                else if(outOfMoves.isCancelButton())
                {
                    lostafterblasting=true;
                    checkLost(true);
                }
                else {
                    lostafterblasting=true;
                }
            }
        });
        isOutofMoveShowing=true;
        outOfMoves.show();
    }


    /**
     * Shows the buy-moves dialog; when it closes, the chosen product starts a purchase, the free
     * gift opens the offer wall, and cancel ends the game as lost. A failed purchase reopens the
     * out-of-moves dialog.
     */
    public void buymovesDialog()
    {
        buyMoves = new BuyMoves(mContext,
                R.style.ExitDialog, R.drawable.backdialog,false);
        Window window = buyMoves.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        buyMoves.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyMoves.setCancelable(false);

        buyMoves.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {


                IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
                        = new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info)
                    {
                        if (result.isFailure())
                        {
                            Log.d("Tag", "IAP purchase error "+result.getMessage());
                            // Item already owned
                            if(result.getResponse()== 7)
                            {
                                queryRemoveAds();
                            }
                            outofmovesDialog();
                        }
                        else
                        {
                            HandleIAPComplete(info.getSku());
                        }
                    }
                };


                // Every product uses request code 10001 and the same listener, which tells the
                // products apart by SKU in HandleIAPComplete.
                if (buyMoves.isRemoveads()) {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, RemoveAds, 10001,
                            mPurchaseFinishedListener, "removeads");
                }
                else if (buyMoves.isFiftymovespack()) {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, Packof50Bubbles, 10001,
                            mPurchaseFinishedListener,Packof50Bubbles);
                }
                else if(buyMoves.isHundredmovespack())
                {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, Packof100Bubbles, 10001,
                            mPurchaseFinishedListener,Packof100Bubbles);
                }
                else if(buyMoves.isTwoHundredmovespack())
                {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, Packof200Bubbles, 10001,
                            mPurchaseFinishedListener,Packof200Bubbles);
                }
                else if(buyMoves.isFiveHundredmovespack())
                {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, Packof500Bubbles, 10001,
                            mPurchaseFinishedListener,Packof500Bubbles);
                }
                else if(buyMoves.isThousandmovespack())
                {
                    FrozenBubble.mHelper.launchPurchaseFlow((Activity)mContext, Packof1000Bubbles, 10001,
                            mPurchaseFinishedListener,Packof1000Bubbles);
                }
                else if(buyMoves.isfreeGitbutton())
                {
                    FrozenBubble.showOfferWall();
                }
                else if(buyMoves.isCancel())
                {
                    lostafterblasting=true;
                    checkLost(true);
                }
                else {
                    lostafterblasting=true;
                }
            }
        });
        buyMoves.show();
    }
    /**
     * Starts the more-apps list as a new task, passing the category list, the app id and a count
     * of "100" as extras.
     */
    private void callFreeGift(Context context) {
        Intent i = new Intent(context, MoreAppsListView.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("cat", moreAppcategory);
        i.putExtra("id", moreAppId);
        i.putExtra("count", "100");
        context.startActivity(i);
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Decides whether the board has lost and, if so, ends the game, updates the high score and
     * starts the freeze. It returns true whenever the result is LOST, including losses decided
     * earlier. fromOutofMove forces the loss and skips opening the out-of-moves dialog.
     */
    private boolean checkLost(boolean fromOutofMove)
    {
        int yforchecklost;

        if(GameView.checkScreen == GameView.LOW_LEVEL)
        {
            yforchecklost = 488;
        }
        else if(GameView.checkScreen == GameView.HIGH_LEVEL)
        {
            yforchecklost = 528;
        }
        else if(GameView.checkScreen == GameView.Extra_HIGH_LEVEL)
        {
            yforchecklost = 514;
        }
        else if(GameView.checkScreen == GameView.MEDIUM_LEVEL)
        {

            yforchecklost = 580;
        }
        else
        {

            yforchecklost = 528;
        }

        boolean lost    = false;
        int steps;

        if (!endOfGame)
        {
            if (movingBubble != null && movingBubble.fixed() && !movingBubble.released()&&movingBubble.getSpritePosition().y >= yforchecklost)
            {
                lost = true;
            }
            // Out of shots with bubbles left opens the dialog on the UI thread once;
            // isOutofMoveShowing keeps later frames from opening more.
            if (nooffiringbubbles==0&& bubbleManager.countBubbles()!=0&&!fromOutofMove&&!isOutofMoveShowing)

            {
                Activity activity = (Activity) (mContext);
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        outofmovesDialog();
                    }
                });

            }
            if(fromOutofMove)
                lost=true;


            Log.d("Tag", "Bubble left "+bubbleManager.countBubbles());
            if (movingBubble != null && lostafterblasting&&!isArcade&&bubbleManager.countBubbles()!=0)
            {
                lost = true;
            }
            // Each compressor step raises the danger row by one: with 0 steps any bubble in row 16
            // loses, and with 2 steps row 14 does.
            steps   = compressor.getSteps();
            for(int i=0; i<8; i++)
                if (bubblePlay[i][16 - steps] != null)
                {
                    lost = true;
                    break;
                }


            if (lost)
            {
                if(highscoreManager!=null)
                {
                    // Arcade play has no lost level, so it records the bubbles fired as the final
                    // score instead.
                    if(isArcade)
                    {
                        highscoreManager.endLevel(nbBubbles);

                    }
                    else
                    {
                        highscoreManager.lostLevel();
                    }
                }
                    playResult=GameScreen.gameEnum.LOST;
                    endOfGame = true;
                    SharedPreferences mConfig;
                    mConfig=mContext.getSharedPreferences("MyPREFERENCESforflag",0);
                    flagaudio=mConfig.getInt("flagaudio",0);
                    initFrozenify();
                    if(flagaudio==0)
                    soundManager.playSound(1);


            }
        }

        return (playResult == GameScreen.gameEnum.LOST);
    }




/**
 * Remove-ads records the purchase and is not consumed. Each moves pack adds its count to the pool
 * and is then consumed so it can be bought again; an unknown SKU is still consumed.
 */
private void HandleIAPComplete(String Sku)
{
    if(Sku.equals(RemoveAds))
    {
        Log.d("Tag", "IAP HandleIAPComplete RemoveAds");
        saveRemoveAdsPurchased();
    }
    else
    {
        if(Sku.equals(Packof50Bubbles))
        {
            Log.d("Tag", "IAP HandleIAPComplete Packof50Bubbles");
            MovesEarned(50);
        }
        else if(Sku.equals(Packof100Bubbles))
        {
            Log.d("Tag", "IAP HandleIAPComplete Packof100Bubbles");
            MovesEarned(100);
        }
        else if(Sku.equals(Packof200Bubbles))
        {
            Log.d("Tag", "IAP HandleIAPComplete Packof200Bubbles");
            MovesEarned(200);
        }
        else if(Sku.equals(Packof500Bubbles))
        {
            Log.d("Tag", "IAP HandleIAPComplete Packof500Bubbles");
            MovesEarned(500);
        }
        else if(Sku.equals(Packof1000Bubbles))
        {
            Log.d("Tag", "IAP HandleIAPComplete Packof1000Bubbles");
            MovesEarned(1000);
        }
        Log.d("Tag", "IAP HandleIAPComplete before consuming");

        consumeItem(Sku);
    }
}
  /**
   * Adds the moves to the stored pool and, if the current board is out of shots and no dialog is
   * showing, opens the out-of-moves dialog so the player can use them.
   */
  public static void MovesEarned(int numberofMove)
  {
      MovePoolController.addMovesinPool(mContext,numberofMove);
      if(nooffiringbubbles<=0 && !_instance.isOutofMoveShowing)
        _instance.outofmovesDialog();

  }


  /**
   * Queries the inventory first, because consuming needs the Purchase object for the SKU, then
   * consumes it asynchronously; either result is only logged.
   */
  public void consumeItem(final String aSku) {
      IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
              = new IabHelper.QueryInventoryFinishedListener() {
          public void onQueryInventoryFinished(IabResult result,
                                               Inventory inv) {

              IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
                  public void onConsumeFinished(Purchase purchase, IabResult result) {
                      if (result.isSuccess()) {
                          Log.d("Tag", "IAP purchase onQueryInventoryFinished consumed finished");
                      } else {
                          Log.d("Tag", "IAP purchase consumeAsync error "+result.getMessage());
                      }
                  }
              };

              if (result.isFailure()) {
                  // Handle failure
                  Log.d("Tag", "IAP purchase consumeAsync error query "+result.getMessage());
              } else {
                  FrozenBubble.mHelper.consumeAsync(inv.getPurchase(aSku), mConsumeFinishedListener);
                  Log.d("Tag", "IAP purchase consumeAsync");
              }
          }
      };
      Log.d("Tag", "IAP consumeItem");

      FrozenBubble.mHelper.queryInventoryAsync(mReceivedInventoryListener);

  }
    // Show Remove ads as purchased
    private void saveRemoveAdsPurchased() {
        SharedPreferences mConfigm=mContext.getSharedPreferences("MyPREFERENCESforAdsFree",0);
        Log.d("IAP ", "IAP Saving Removed ads purchased");
        SharedPreferences.Editor editor = mConfigm.edit();
        editor.putBoolean("adsremovedpurchased", false);
        editor.commit();
        editor.apply();
        // The static flag is updated so ads stop in this session without rereading preferences.
        HomeScreen.AdsEnabled = false;
    }

    /**
     * Used when billing reports the item as already owned: if the inventory holds remove-ads, the
     * purchase is recorded locally.
     */
    private void queryRemoveAds()
    {
        IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
                = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inv) {

                if (result.isFailure()) {
                    // Handle failure
                    Log.d("Tag", "IAP purchase consumeAsync error query "+result.getMessage());
                } else {
                    if (inv.hasPurchase(RemoveAds))
                    {
                        saveRemoveAdsPurchased();
                    }
                }
            }
        };
        Log.d("Tag", "IAP queryRemoveAds");
        FrozenBubble.mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

}
