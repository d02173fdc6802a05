/*
 * Builds the cells of the level-select grid. Each position gets a newly inflated cell whose look
 * depends on how it compares with the highest unlocked level, which is stored under "UnlockLEvel"
 * in the "frozenbubble" preferences. Cells before that level show their number unpressed. The cell
 * at that level shows its number pressed. Every later cell shows only the lock image. The caller
 * passes in the number of cells, so it decides how many levels the grid holds.
 */
package com.sm.witchbubblecrushsoda;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.gameplay.GameView;
import com.drarerex.witchbubblecrushsoda.R;

public class ImageAdapter extends BaseAdapter { 
   
    int levelno;
    int mGalleryItemBackground; 
    int unlockedLevel=0; 
    int valueforLock=0;
    private Integer[] mImageIds = { 
            R.drawable.backbutton, R.drawable.lock, 
          R.drawable.glowbutton
   }; 
    private Context mContext; 
    HighscoreDO highscoreDO;
	DatabaseHandler db;
    /**
     * valueforlocks becomes the cell count that getCount returns. LevelScreen passes 500, so
     * positions 0 through 499 are shown.
     */
    public ImageAdapter(Context c, int valueforlocks) { 
        mContext = c; 
        valueforLock =valueforlocks;
        db = new DatabaseHandler(c);
    	highscoreDO = new HighscoreDO();
    } 

    public int getCount() { 
        return valueforLock; 
    } 

    public Object getItem(int position) { 
        // The item and its id are both just the position, because the grid has no backing list of
        // level objects.
        return  position; 
    } 

    public long getItemId(int position) { 
        return position; 
    } 
    public int drawLevelNo(int levelno){
		return levelno;
		
	}

    
	/**
	 * A new view is inflated on every call and convertView is ignored, so nothing from an earlier
	 * cell carries over. The unlocked level is read again from preferences each time, so a cell
	 * drawn after that value changes shows the new value.
	 */
	public View getView(int position, View convertView, ViewGroup parent) { 
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.imageadapter, parent, false);
        ImageView imageView = (ImageView)v.findViewById(R.id.imageView1);
		ImageView lockImage = (ImageView)v.findViewById(R.id.imagelock);
		TextView textView=(TextView)v.findViewById(R.id.textforlevel);
        String levelLabel;
        
        //get last unlocked level
        SharedPreferences prefs=mContext.getSharedPreferences("frozenbubble",Context.MODE_PRIVATE);
        unlockedLevel=prefs.getInt("UnlockLEvel", 0);
        Typeface levelTypeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/BRITANIC.TTF");
        // Positions start at zero but labels start at one. With unlockedLevel 4, position 4 is the
        // current level and is labelled "5". Positions 0 to 3 are labelled 1 to 4. Position 5 and
        // later are locked.
        if(position==unlockedLevel){
          imageView.setPressed(true);
         levelLabel=String.valueOf(position+1);
       //font set level
		  if(GameView.checkScreen==GameView.MEDIUM_LEVEL){
		    // The text gets smaller as the label gets longer. Labels up to 99 get size 50 on
		    // medium screens and 30 on others. Three-digit labels get 45 or 25. Longer labels get
		    // 40 or 20.
		    if(Integer.valueOf(levelLabel)<=99)
		    	textView.setTextSize(50);
		    else if(Integer.valueOf(levelLabel)<=999)
		    	textView.setTextSize(45);
		    else
		    	textView.setTextSize(40);
		  }else{
		    if(Integer.valueOf(levelLabel)<=99)
		    	textView.setTextSize(30);
		    else if(Integer.valueOf(levelLabel)<=999)
		    	textView.setTextSize(25);
		    else
		    	textView.setTextSize(20);  
		  }
    	textView.setText(levelLabel);
    	textView.setTypeface(levelTypeface);
        
        }
        else if(position<unlockedLevel){
          imageView.setPressed(false);
          levelLabel=String.valueOf(position+1);
          if(GameView.checkScreen==GameView.MEDIUM_LEVEL){
		    if(Integer.valueOf(levelLabel)<=99)
		    	textView.setTextSize(50);
		    else if(Integer.valueOf(levelLabel)<=999)
		    	textView.setTextSize(45);
		    else
		    	textView.setTextSize(40);
		  }else{
		    if(Integer.valueOf(levelLabel)<=99)
		    	textView.setTextSize(30);
		    else if(Integer.valueOf(levelLabel)<=999)
		    	textView.setTextSize(25);
		    else
		    	textView.setTextSize(20);  
		  }
    	textView.setText(levelLabel);
    	textView.setTypeface(levelTypeface);
        }
        else{
         // Index 1 of mImageIds is the lock drawable. Locked cells get no label text.
         lockImage.setImageResource(mImageIds[1]);
        	}
       
        return v; 
    } 
}
