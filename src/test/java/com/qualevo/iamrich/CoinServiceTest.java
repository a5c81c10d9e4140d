/*
 * Tests the coin service against a coin count written to the shared preferences first, running its
 * timer task by hand instead of on the service's timer, and then the notification screen's start
 * button.
 */
package com.qualevo.iamrich;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin service and the activity that its notification opens. */
@RunWith(RobolectricTestRunner.class)
public class CoinServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("SHARE_EXHIBITION_TAG", Context.MODE_PRIVATE);
	private final NotificationManager notifications =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private MakeMoneyService startService(int storedCoins) {
		// commit() writes before the service is created, so the service reads this count.
		prefs.edit().putInt("TREASUREAMOUNT", storedCoins).commit();
		return Robolectric.buildService(MakeMoneyService.class).create().startCommand(0, 1).get();
	}

	/** Runs the timer's task as its one-second ticks would. */
	private static void tick(MakeMoneyService service, int ticks) {
		for (int i = 0; i < ticks; i++) {
			service.timerTask.run();
		}
	}

	@Test
	public void addsACoinAMinuteThenNotifiesAtTwoHundred() {
		MakeMoneyService service = startService(198);
		// Cancelling the real timer and zeroing tickCount leaves only the ticks below to count.
		service.timer.cancel();
		service.tickCount = 0;
		// Coins are expected on the 61st tick and after each further 61: 198, then 199, then 200,
		// with no notification on reaching 200 and one posted 61 ticks later while the count stays
		// 200.
		tick(service, 60);
		assertEquals(198, prefs.getInt("TREASUREAMOUNT", 0));
		tick(service, 1);
		assertEquals(199, prefs.getInt("TREASUREAMOUNT", 0));
		tick(service, 61);
		assertEquals(200, prefs.getInt("TREASUREAMOUNT", 0));
		assertNull(shadowOf(notifications).getNotification(0));
		tick(service, 61);
		Notification notice = shadowOf(notifications).getNotification(0);
		assertEquals(R.drawable.icon, notice.icon);
		// Any entry of notifyString is accepted as the title.
		assertTrue(Arrays.asList(service.notifyString)
				.contains(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
		assertEquals("快去看看吧！", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open NotifyingActivity.
		assertEquals(NotifyingActivity.class.getName(), shadowOf(notice.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		assertEquals(200, prefs.getInt("TREASUREAMOUNT", 0));
	}

	@Test
	public void startsNoTimerWithTwoHundredStored() {
		// At 200 stored coins no timer is created.
		assertNull(startService(200).timer);
	}

	@Test
	public void notificationButtonStartsTheGameAndClearsTheNotice() {
		// Posts notification 0 so its removal by the button can be checked.
		notifications.notify(0, new Notification());
		NotifyingActivity activity = Robolectric.buildActivity(NotifyingActivity.class).setup().get();
		activity.findViewById(R.id.notifystart).performClick();
		assertEquals(MakeMoneyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(notifications).getNotification(0));
		assertTrue(activity.isFinishing());
	}
}
