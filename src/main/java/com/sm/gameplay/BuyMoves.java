/*
 * Shows a purchase dialog and records the user's choice as one boolean flag, then closes itself.
 * onCreate inflates the layout, finds the views in innitilizeView and then registers the dialog as
 * their click listener in setListener. onClick maps the tapped view's id to a single flag setter
 * and dismisses the dialog. Callers read the result through the is... getters once it is
 * dismissed. Nothing here resets the flags, so a reused instance keeps earlier choices set.
 */
package com.sm.gameplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarerex.witchbubblecrushsoda.R;

public class BuyMoves extends Dialog implements android.view.View.OnClickListener{
	/**
	 * Holds the num constructor argument; the local id in onClick shadows it, and it is not read
	 * in this class.
	 */
	int id;
	boolean fiftymoves_pack;
	boolean fivehundredmoves_pack;
	boolean twohundredmoves_pack;
	boolean thousandmoves_pack;
	boolean hundredmoves_pack;
	boolean remove_ads;
	boolean freemoves_button;
	boolean cancel_button;
	ImageView fiftymovespack;
	ImageView hundredmovespack;
	ImageView fivehundredmovespack;
	ImageView thousandmovespack;
	ImageView twohundredmovespack;
	ImageView removeads;
	RelativeLayout freemoves,cancel;
	Context context;
	/**
	 * When true, the free-moves row is hidden as soon as the views are found; the constructor
	 * always overwrites this default.
	 */
	boolean hideFreeMove = true;
	
	public BuyMoves(Context context, int theme,int num,boolean ahideFreeMove) {
		super(context, theme);
		id = num;
		this.context = context;
		hideFreeMove = ahideFreeMove;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);    
        
        this.setContentView(R.layout.buyscreen);

    // Must run before setListener, which calls setOnClickListener on the fields found here and
    // would fail on nulls otherwise.
    innitilizeView();
    setListener();
    

}

	
	public boolean isRemoveads() {
		return remove_ads;
	}



	public void setRemoveads(boolean remove_ads) {
		this.remove_ads = remove_ads;
	}



	public boolean isFiftymovespack() {
		return fiftymoves_pack;
	}



	public void setFiftymovespack(boolean fiftymoves_pack) {
		this.fiftymoves_pack = fiftymoves_pack;
	}



	public boolean isHundredmovespack() {
		return hundredmoves_pack;
	}



	public void setHundredmovespack(boolean hundredmoves_pack) {
		this.hundredmoves_pack = hundredmoves_pack;
	}



	public boolean isTwoHundredmovespack() {
		return twohundredmoves_pack;
	}



	public void setTwoHundredmovespack(boolean twohundredmoves_pack) {
		this.twohundredmoves_pack = twohundredmoves_pack;
	}



	public boolean isFiveHundredmovespack() {
		return fivehundredmoves_pack;
	}



	public void setFiveHundredmovespack(boolean fivehundredmoves_pack) {
		this.fivehundredmoves_pack = fivehundredmoves_pack;
	}



	public boolean isThousandmovespack() {
		return thousandmoves_pack;
	}



	public void setThousandmovespack(boolean thousandmoves_pack) {
		this.thousandmoves_pack = thousandmoves_pack;
	}



	/**
	 * Reports whether the free-moves row was the tapped option.
	 */
	public boolean isfreeGitbutton() {
		return freemoves_button;
	}



	public void setfreeGitbutton(boolean freemoves_button) {
		this.freemoves_button = freemoves_button;
	}
  public boolean isCancel(){
	  return cancel_button;
	  }
   public void setCancel(boolean cancel_button){
	 this.cancel_button = cancel_button;  
   }


  void innitilizeView(){
	  removeads = (ImageView) findViewById(R.id.removesads);
	  fiftymovespack = (ImageView) findViewById(R.id.fiftymoveinpool);
	  hundredmovespack = (ImageView) findViewById(R.id.hundredmoveinpool);
	  twohundredmovespack = (ImageView) findViewById(R.id.twohundredmoveinpool);
	  fivehundredmovespack = (ImageView) findViewById(R.id.fivehundredmoveinpool);
	  thousandmovespack = (ImageView) findViewById(R.id.thousandhundredmoveinpool);
	  freemoves = (RelativeLayout) findViewById(R.id.freemovesinbuy);
	  // GONE hides the row without leaving empty layout space; its click listener is still
	  // attached later.
	  if(hideFreeMove)
		  freemoves.setVisibility(View.GONE);
	  cancel = (RelativeLayout) findViewById(R.id.cancel);
	  
  }
  
  
  void setListener(){
	  removeads.setOnClickListener(this);
	  fiftymovespack.setOnClickListener(this);
	  hundredmovespack.setOnClickListener(this);
	  twohundredmovespack.setOnClickListener(this);
	  fivehundredmovespack.setOnClickListener(this);
	  thousandmovespack.setOnClickListener(this);
	  freemoves.setOnClickListener(this);
	  cancel.setOnClickListener(this);
  }


@Override
public void onClick(View v) {

      int id = v.getId();
      // Each known id sets exactly one flag and dismisses; any other id changes nothing and leaves
      // the dialog open.
      switch(id){
      case R.id.removesads:
      setRemoveads(true);
      this.dismiss();
      break;
      case R.id.fiftymoveinpool:
    	  setFiftymovespack(true);  
    	  this.dismiss();
    	  break;
      case R.id.hundredmoveinpool:
    	  setHundredmovespack(true);
    	  this.dismiss();
    	  break;
      case R.id.twohundredmoveinpool:
     setTwoHundredmovespack(true);
     this.dismiss();
	  break;
      case R.id.fivehundredmoveinpool:
     setFiveHundredmovespack(true);
     this.dismiss();
    	  break;
      case R.id.thousandhundredmoveinpool:
     setThousandmovespack(true);
     this.dismiss();
	  break;
      case R.id.freemovesinbuy:
     setfreeGitbutton(true);
     this.dismiss();
	  break;
      // Cancel gets its own flag, so callers can tell it apart from a purchase choice.
      case R.id.cancel:
     setCancel(true);
     this.dismiss();
	  break;
      }
	  
}



	
	
}
