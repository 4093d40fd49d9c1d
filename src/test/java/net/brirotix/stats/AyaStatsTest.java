/*
 * Launches AndroidStarter under Robolectric and reads, by reflection, what the stats code queued
 * for HTTPRequestService, without sending anything. The first test checks the start stat's fields,
 * and that its random uid is saved in default preferences and reused by a second launch. The
 * second test checks that repeated widget updates queue only one stat.
 */
package net.brirotix.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import de.elneren.power.cubetris.AndroidStarter;
import de.elneren.power.cubetris.FakeGdx;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brirotix.stats.http.BlockingQueue;
import net.brirotix.stats.http.HTTPRequest;
import net.brirotix.stats.http.HTTPRequestService;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start statistic that AndroidStarter queues, taken from the service's queue unsent.
 */
@RunWith(RobolectricTestRunner.class)
public class AyaStatsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Map<String, String> nextQueued() throws Exception {
		// httpRequests is read as a static field, hence get(null); the head request is popped and
		// its form values copied into a map that keeps their order.
		Field queue = HTTPRequestService.class.getDeclaredField("httpRequests");
		queue.setAccessible(true);
		HTTPRequest request = ((BlockingQueue) queue.get(null)).pop();
		Field data = HTTPRequest.class.getDeclaredField("data");
		data.setAccessible(true);
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (NameValuePair pair : (List<NameValuePair>) data.get(request))
			values.put(pair.getName(), pair.getValue());
		return values;
	}

	@Test
	public void startingTheAppQueuesTheStartStatWithAKeptRandomId() throws Exception {
		FakeGdx.probeNatives();
		Robolectric.buildActivity(AndroidStarter.class).setup();

		// Starting the activity also starts the request service.
		assertEquals(HTTPRequestService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		Map<String, String> sent = nextQueued();
		assertEquals("de.elneren.power.cubetris", sent.get("pkg"));
		assertEquals("1", sent.get("stat"));
		assertEquals("1", sent.get("ver"));
		String uid = sent.get("uid");
		// The uid is 32 letters or digits and is kept under ayastats_uid for later launches.
		assertTrue(uid, uid.matches("[A-Za-z0-9]{32}"));
		assertEquals(uid, PreferenceManager.getDefaultSharedPreferences(app).getString("ayastats_uid", ""));

		Robolectric.buildActivity(AndroidStarter.class).setup();
		assertEquals(uid, nextQueued().get("uid"));
	}

	@Test
	public void widgetStatIsSentAtMostOnceAnHour() throws Exception {
		AyaStats.pushWidgetUpdated(app);
		// The second push falls within the hour and queues nothing: the item after the widget stat
		// is the start stat pushed afterwards.
		AyaStats.pushWidgetUpdated(app);

		assertEquals("2", nextQueued().get("stat"));
		AyaStats.pushApplicationStarted(app);
		assertEquals("1", nextQueued().get("stat"));
	}
}
