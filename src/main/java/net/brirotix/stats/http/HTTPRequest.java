package net.brirotix.stats.http;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class HTTPRequest {

	private int retries = 0;
	private boolean executed = false;
	private String response = null;
	private List<NameValuePair> data;
	private String url;
	private Context context;

	public HTTPRequest(String url, List<NameValuePair> data, Context context) {
		this.url = url;
		this.data = data;
		this.context = context;
	}

	public synchronized void executeOnService() {
		executed = true;
		HTTPRequestService.addHTTPRequest(this, context);
	}

	public synchronized String executeOnServiceAndWait() {
		executeOnService();
		return waitForResponse();
	}

	public synchronized int getRetries() {
		return retries;
	}

	public synchronized String execute() {
		executed = true;

		// Non-empty data is sent as POST; null or empty data falls back to GET.
		if (data != null && !data.isEmpty()) {
			response = HTTPHelper.fetchHTTPPOSTResponse(url, data);
		} else {
			response = HTTPHelper.fetchHTTPGETResponse(url);
		}

		// Wakes a thread waiting in waitForResponse once a response came; a null response counts
		// as a failure for the service's retry logic, and increaseRetries wakes it at the last.
		if (response != null)
			notify();

		return response;
	}

	public synchronized int increaseRetries() {
		retries++;
		// The service drops the request at this count, so a waiter gets the null response.
		if (retries >= HTTPRequestService.MAX_RETRIES)
			notify();
		return retries;
	}

	private String waitForResponse() {
		if (!executed)
			executeOnService();

		String response = "";

		synchronized (this) {
			try {
				// wait() releases this monitor so the worker can enter execute(); an interrupt
				// returns "".
				wait();
				response = this.response;
			} catch (InterruptedException e) {
				// ignore
			}
		}

		return response;
	}

	public String getURL() {
		return url;
	}

}
