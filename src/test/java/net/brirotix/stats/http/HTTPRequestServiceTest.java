/*
 * Runs HTTPRequestService's worker against an HttpServer on the loopback address. Its handler
 * records each request as method, path and body, and answers "answer " plus the body. The path
 * picks the outcome: /down always gives 500, /once gives 500 only to its first request, and any
 * other path gives 200. Tests check retry counts, the order of queued requests, GET for requests
 * without values, and that restarting the service leaves a single worker waiting on the queue.
 */
package net.brirotix.stats.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The service's worker sends queued requests to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestServiceTest {

	private HttpServer server;
	/**
	 * Synchronized because the server's handler adds from its own threads while the test reads.
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private String base;
	private ServiceController<HTTPRequestService> service;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port; the real one is read back for base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			received.add(exchange.getRequestMethod() + " " + path + " " + body);
			byte[] answer = ("answer " + body).getBytes(StandardCharsets.UTF_8);
			// "/once" fails the first time only.
			boolean fails = path.equals("/down") || path.equals("/once") && received.stream().filter(r -> r.contains(" /once ")).count() == 1;
			exchange.sendResponseHeaders(fails ? 500 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		service = Robolectric.buildService(HTTPRequestService.class).create();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static List<NameValuePair> values() {
		// The space in "a b" shows up as "a+b" in the form-encoded body.
		return Arrays.<NameValuePair>asList(new BasicNameValuePair("stat", "1"), new BasicNameValuePair("uid", "a b"));
	}

	@Test
	public void aFailedPostIsTriedTenTimesBeforeTheNextRequestGoesOut() throws Exception {
		HTTPRequest failing = new HTTPRequest(base + "/down", values(), RuntimeEnvironment.getApplication());
		// Queued without waiting, so the next request can only go out after this one's tries run
		// out.
		failing.executeOnService();
		HTTPRequest next = new HTTPRequest(base + "/up", values(), RuntimeEnvironment.getApplication());

		assertEquals("answer stat=1&uid=a+b", next.executeOnServiceAndWait());

		assertEquals(11, received.size());
		for (int i = 0; i < 10; i++)
			assertEquals("POST /down stat=1&uid=a+b", received.get(i));
		assertEquals("POST /up stat=1&uid=a+b", received.get(10));
		assertEquals(10, failing.getRetries());
	}

	@Test
	public void aRequestWithoutValuesIsAGet() {
		HTTPRequest get = new HTTPRequest(base + "/ping", null, RuntimeEnvironment.getApplication());
		// A null value list makes the request a GET with an empty body, so the answer is just the
		// prefix.
		assertEquals("answer ", get.executeOnServiceAndWait());
		assertTrue(received.contains("GET /ping "));
	}

	@Test
	public void aWaiterGetsTheAnswerOfARetryAndNullOnceTheTriesRunOut() {
		HTTPRequest once = new HTTPRequest(base + "/once", values(), RuntimeEnvironment.getApplication());
		// The first post fails and one retry succeeds; the waiter gets that retry's answer.
		assertEquals("answer stat=1&uid=a+b", once.executeOnServiceAndWait());
		assertEquals(1, once.getRetries());
		// Once /down has used up its tries, the waiter gets null.
		assertNull(new HTTPRequest(base + "/down", values(), RuntimeEnvironment.getApplication()).executeOnServiceAndWait());
	}

	@Test
	public void aServiceStoppedAndStartedAgainKeepsOneWorker() throws Exception {
		// As the idle timeout's stopSelf does, then a new request starts the service again.
		service.destroy();
		Robolectric.buildService(HTTPRequestService.class).create();
		assertEquals("answer ", new HTTPRequest(base + "/ping", null, RuntimeEnvironment.getApplication()).executeOnServiceAndWait());
		// The pause lets any worker threads reach their wait; exactly one must then be blocked in
		// BlockingQueue.pop.
		Thread.sleep(300);
		long waiting = Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
				.anyMatch(f -> f.getClassName().equals(BlockingQueue.class.getName()) && f.getMethodName().equals("pop"))).count();
		assertEquals(1, waiting);
	}
}
