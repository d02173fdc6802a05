/*
 * Shows a dialog offered when the player runs out of moves, with options to use moves from a
 * stored pool, buy moves, take free moves, take a free gift, or cancel. Building the dialog finds
 * the layout's views and wires them to one click handler, seeds the pool with 50 moves on the
 * first ever show, and hides the pool views when the pool is empty. A click records which option
 * was chosen in a boolean flag and dismisses the dialog, so the caller reads the matching is…
 * getter after dismissal.
 */
package com.sm.witchbubblecrushsoda;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerex.witchbubblecrushsoda.R;

/**
 * Each of the five choice flags starts false and is set to true by its own button.
 */
public class OutOfMoves extends Dialog implements View.OnClickListener {
    ImageView moovinpool;
    RelativeLayout buymoves, freegift, freemoves, cancellayout;
    boolean free_moves, buy_moves, free_gift, moves_inpool, cancel, isAppFirst, hideFreeMove = true;
    int id;
    TextView moveTextValue, movepoolText, usemovepoolText;
    Context context;

    public OutOfMoves(Context context) {
        super(context);
    }

    /**
     * The theme is handed to Dialog, and ahideFreeMove decides in onCreate whether the free-moves
     * option is shown.
     */
    public OutOfMoves(Context context, int theme, int id, boolean ahideFreeMove) {
        super(context, theme);
        this.id = id;
        this.context = context;
        hideFreeMove = ahideFreeMove;
    }


    /**
     * Before onCreate has run, freemoves is still null, so this call has no effect until the views
     * exist.
     */
    public void HideFreeMove() {
        if (freemoves != null) {
            freemoves.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outsofmovesdialog);

        // The views must be looked up after setContentView and before setListener, because the
        // listeners are attached to the views this step finds.
        innitilizeView();
        setListener();

        // Mode 0 is Context.MODE_PRIVATE, so the flag lives in this app's private "poolcontrooler"
        // preferences file.
        SharedPreferences sp = context.getSharedPreferences("poolcontrooler", 0);

        isAppFirst = sp.getBoolean("isAppFirst", false);

        // First launch: seed the move pool once
        if (isAppFirst == false) {
            isAppFirst = true;
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isAppFirst", isAppFirst);
            // The flag is committed before the moves are added, so the 50-move seed is not
            // repeated on later shows.
            editor.commit();
            MovePoolController.addMovesinPool(context, 50);
        }
        // With an empty pool, all four pool views are hidden, so that option cannot be picked.
        if (MovePoolController.movesCount(context) <= 0) {
            moveTextValue.setVisibility(View.GONE);
            movepoolText.setVisibility(View.GONE);
            moovinpool.setVisibility(View.GONE);
            usemovepoolText.setVisibility(View.GONE);
        }
        if (MovePoolController.movesCount(context) > 0) {
            // For example, a pool of 50 shows the text "50" next to the pool option.
            moveTextValue.setText(String.valueOf(MovePoolController.movesCount(context)));
        }

        if (hideFreeMove == true) {
            freemoves.setVisibility(View.GONE);
        }


    }

    public boolean isMoovinpool() {
        return moves_inpool;
    }

    public void setMoovinpool(boolean moves_inpool) {
        this.moves_inpool = moves_inpool;
    }

    public boolean isBuymoves() {
        return buy_moves;
    }

    public void setBuymoves(boolean buy_moves) {
        this.buy_moves = buy_moves;
    }

    public boolean isFreegift() {
        return free_gift;
    }

    public void setFreegift(boolean free_gift) {
        this.free_gift = free_gift;
    }

    public boolean isFreemoves() {
        return free_moves;
    }

    public void setFreemoves(boolean free_moves) {
        this.free_moves = free_moves;
    }

    public boolean isCancelButton() {
        return cancel;
    }

    public void setCancelButton(boolean cancel) {
        this.cancel = cancel;
    }

    void innitilizeView() {
        moovinpool = (ImageView) findViewById(R.id.imagemoveinpool);
        buymoves = (RelativeLayout) findViewById(R.id.buy);
        freegift = (RelativeLayout) findViewById(R.id.freegift);
        freemoves = (RelativeLayout) findViewById(R.id.freemoves);
        cancellayout = (RelativeLayout) findViewById(R.id.cancelbutton);
        moveTextValue = (TextView) findViewById(R.id.movesfree);
        movepoolText = (TextView) findViewById(R.id.moveinpooltext);
        usemovepoolText = (TextView) findViewById(R.id.usemovetext);
    }

    void setListener() {
        moovinpool.setOnClickListener(this);
        buymoves.setOnClickListener(this);
        freegift.setOnClickListener(this);
        freemoves.setOnClickListener(this);
        cancellayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // This local id shadows the id field and holds the clicked view's id.
        int id = v.getId();
        switch (id) {
            case R.id.imagemoveinpool:
                setMoovinpool(true);
                dismiss();
                break;
            case R.id.buy:
                setBuymoves(true);
                dismiss();
                break;
            case R.id.freemoves:
                setFreemoves(true);
                dismiss();
                break;
            case R.id.freegift:
                setFreegift(true);
                dismiss();
                break;
            case R.id.cancelbutton:
                setCancelButton(true);
                dismiss();
                break;
        }
    }
}
