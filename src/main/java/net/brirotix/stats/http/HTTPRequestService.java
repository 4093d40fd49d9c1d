package net.brirotix.stats.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class HTTPRequestService extends Service {

	static final int MAX_RETRIES = 10;
	private static final int TIMEOUT = 1000 * 30;

	private static BlockingQueue httpRequests = new BlockingQueue();
	private static TimeoutThread timeoutThread;
	private static boolean started = false;
	private static Thread worker;
	private static final Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// onCreate can run again after the service restarts; the flag keeps a single worker
		// thread.
		synchronized (lock) {
			if (started)
				return;

			started = true;
		}

		/**
		 * Single worker thread that executes queued requests one at a time
		 */
		worker = new Thread(new Runnable() {
			public void run() {
				while (started) {
					try {
						// If no request arrives within 30 s, the timeout thread stops the service;
						// a popped request interrupts it first.
						timeoutThread = new TimeoutThread(TIMEOUT);
						timeoutThread.start();

						HTTPRequest httpRequest = httpRequests.pop();

						timeoutThread.interrupt();

						String response = httpRequest.execute();
						// Failed requests go back to the front, so they are retried before newer
						// ones. After the tenth failure increaseRetries returns 10 and the request
						// is dropped.
						if (response == null && httpRequest.increaseRetries() < MAX_RETRIES) {
							httpRequests.addFirst(httpRequest);
						}
					} catch (InterruptedException e) {
						// onDestroy interrupts the waiting worker, which ends here; the next
						// onCreate starts a new one.
						return;
					}

				}
			}
		});
		worker.start();
	}

	@Override
	public void onDestroy() {
		// The worker ends after its current pass, and at the latest when it next waits for a
		// request.
		started = false;
		worker.interrupt();
		super.onDestroy();
	}

	public static void addHTTPRequest(HTTPRequest httpRequest, Context context) {
		httpRequests.push(httpRequest);
		context.startService(new Intent(context, HTTPRequestService.class));
	}

	class TimeoutThread extends Thread {

		private int sleep;

		public TimeoutThread(int sleep) {
			this.sleep = sleep;
		}

		@Override
		public synchronized void start() {
			try {
				super.start();
			} catch (Exception e) {

			}
		}

		@Override
		public void interrupt() {
			try {
				super.interrupt();
			} catch (Exception e) {

			}
		}

		public void run() {
			super.run();
			try {
				Thread.sleep(sleep);
				stopSelf();
			} catch (InterruptedException e) {
			}

		}
	}

}
