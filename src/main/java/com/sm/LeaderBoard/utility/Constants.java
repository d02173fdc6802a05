/*
 * Holds the leaderboard module's process-wide settings and shared state as static fields. The
 * final Tag_ strings are the form field names the request classes post. The Value_ fields are
 * mutable values filled at runtime, and the URL fields hold the leaderboard endpoints. Every field
 * is static, so a write from any class is seen by all others for the life of the process.
 */
package com.sm.LeaderBoard.utility;

import android.content.Context;

import com.sm.LeaderBoard.Entity.ChallengeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {

	public static final String Tag_smAppId = "gameid";
	public static final String Tag_userId = "androidid";
	public static final String Tag_gamename = "gamename";
	public static final String Tag_userIdType = "userIdType";
	public static final String Tag_score = "score";
	public static final String Tag_limit = "limit";
	public static final String Tag_name = "name";
	public static final String Tag_pId = "pId";
	public static final String Tag_leaderBordType_2 = "leaderBordType_2";
	public static final String Tag_smAppId_2 = "smAppId_2";
	/**
	 * Fetching and saving send the leaderboard type under different keys, "leadeboardtype" and
	 * "ldbdtype"; SaveScore uses the save key.
	 */
	public static final String Tag_leaderBordTypeget = "leadeboardtype";
	public static final String Tag_leaderBordTypesave = "ldbdtype";
	public static final String Tag_order_2 = "order_2";
	public static final String Tag_order1 = "order1";
	public static final String Tag_email = "email";
	public static final String Tag_level = "level";
	public static final String Tag_profile_pic = "pic";
	public static final String Tag_profile_smAppId = "appId";
	/**
	 * Same key as Tag_name, so a map holding both would keep only the later value; each shown
	 * request uses just one.
	 */
	public static final String Tag_profile_name = "name";
	public static final String Tag_move = "move";
	public static final String Tag_rank = "rank";
	public static final String Tag_duration = "duration";
	public static final String Tag_comment = "comment";
	public static final String Tag_extra1 = "extra1";
	public static final String Tag_extra2 = "extra2";
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String FOURTH_COLUMN = "Fourth";
	public static final String Fifth_COLUMN = "Fifth";
	public static final String Sixth_COLUMN = "Sixth";
	public static final String Image_user1 = "user1";
	public static final String Image_user2 = "user2";
	public static final String Image_user3 = "user3";
	public static final String Image_flag1 = "flag1";
	public static final String Image_flag2 = "flag2";
	public static final String Image_flag3 = "flag3";
	public static final String Image_userList = "useruserList";
	public static final String Image_flagList = "flagList";

	/**
	 * LeaderboardInit sets Value_userId, Value_smAppId and value_gamename; requests built before
	 * it runs send empty strings for them.
	 */
	public static String Value_smAppId_2 = "";
	public static String Value_leaderBordType_2 = "";
	public static String Value_order_2 = "";
	public static int totalUsers = 0;
	public static int yourPosition = 0;
	public static String Value_smAppId = "";
	public static String Value_userId = "";
	public static String value_gamename = "";
	public static String Value_userIdType = "";
	public static String Value_level = "";
	public static String Value_limit = "";
	public static String Value_duration = "";
	public static String Value_leaderBordType = "";
	public static String Value_order = "";
	public static String Value_order1 = "";
	public static String Value_pId = "";
	public static String Value_extra1 = "";
	public static String Value_extra2 = "";
	public static String Value_rank = "";

	/**
	 * No initializer, so these are null until assigned, unlike the empty-string values above.
	 */
	public static String User_flag;
	public static String User_pic;
	public static String User_name;
	public static String User_level;
	public static String User_score;

	/**
	 * Not final, so the endpoints can be repointed at runtime; SaveScore posts to saveDataURL and
	 * SaveUserProfile to saveProfileURL.
	 */
	public static String getdataURL = "https://games.example/LeaderBoard/json.php";
	public static String saveProfileURL = "https://games.example/LeaderBoard/profile.php";
	public static String saveDataURL = "https://games.example/LeaderBoard/index.php";

	/**
	 * Created once when the class loads and shared by every user of Constants; nothing here clears
	 * them.
	 */
	public static List<ChallengeData> list_to = new ArrayList<ChallengeData>();
	public static List<ChallengeData> list_by = new ArrayList<ChallengeData>();
	public static List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public static Context globleContext;

	/**
	 * Flag and profile-picture sizes come in tiers: tier 1 is 32 and 96, tier 2 is 24 and 64, tier
	 * 3 is 16 and 48, and the list uses 24 and 48.
	 */
	public static final int flagSize_1 = 32;
	public static final int userProfilepicSize_1 = 96;

	public static final int flagSize_2 = 24;
	public static final int userProfilepicSize_2 = 64;

	public static final int flagSize_3 = 16;
	public static final int userProfilepicSize_3 = 48;

	public static final int flagSize_list = 24;
	public static final int userProfilepicSize_list = 48;

	public static final int REQUEST_IMAGE_CAPTURE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1;

	public static final int PICK_FROM_GALLERY = 1;

}
