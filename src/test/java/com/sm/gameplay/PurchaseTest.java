/*
 * Checks the buy path from the out-of-moves dialog on level one: an unpaid pack changes nothing
 * and returns to that dialog, a pack marked purchased through IabHelper is added once and then
 * consumed, and remove-ads turns the ads flag off and stores that.
 */
package com.sm.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.drarerex.inappbilling.util.IabHelper;
import com.drarerex.witchbubblecrushsoda.R;
import com.sm.witchbubblecrushsoda.HomeScreen;
import com.sm.witchbubblecrushsoda.MovePoolController;
import com.sm.witchbubblecrushsoda.OutOfMoves;
import com.sm.witchbubblecrushsoda.OutOfMovesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	FrozenBubble activity;

	@Before
	public void start() {
		activity = OutOfMovesTest.startLevelOne();
	}

	@After
	public void adsBackOn() {
		// AdsEnabled is static, so it is put back for whichever test runs next.
		HomeScreen.AdsEnabled = true;
	}

	/** Out of moves (the pool is seeded with 50), Buy, then the given pack. */
	void buy(int packId) {
		OutOfMovesTest.tap(OutOfMovesTest.outOfMoves(), R.id.buy);
		OutOfMovesTest.tap(ShadowDialog.getLatestDialog(), packId);
	}

	@Test
	public void anUnpaidPurchaseLeadsBackToTheOutOfMovesDialog() {
		buy(R.id.hundredmoveinpool);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof OutOfMoves);
		assertTrue(d.isShowing());
		assertEquals(50, MovePoolController.movesCount(activity));
	}

	@Test
	public void aBoughtPackFillsThePoolOnceAndIsConsumed() {
		IabHelper.markPurchased("packof500bubbles");
		buy(R.id.fivehundredmoveinpool);
		// 550 is the seeded 50 plus the 500 of the pack.
		assertEquals(550, MovePoolController.movesCount(activity));
		assertTrue(ShadowDialog.getLatestDialog() instanceof OutOfMoves);

		// consumed: buying it again answers unpaid
		OutOfMovesTest.tap(ShadowDialog.getLatestDialog(), R.id.buy);
		OutOfMovesTest.tap(ShadowDialog.getLatestDialog(), R.id.fivehundredmoveinpool);
		assertEquals(550, MovePoolController.movesCount(activity));
	}

	@Test
	public void boughtRemoveAdsTurnsAdsOff() {
		HomeScreen.AdsEnabled = true;
		IabHelper.markPurchased("remove_ads");
		buy(R.id.removesads);
		assertFalse(HomeScreen.AdsEnabled);
		// The default of true means only a stored false passes.
		assertFalse(activity.getSharedPreferences("MyPREFERENCESforAdsFree", 0)
				.getBoolean("adsremovedpurchased", true));
	}
}
