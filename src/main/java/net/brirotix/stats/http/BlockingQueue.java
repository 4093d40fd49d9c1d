package net.brirotix.stats.http;

import java.util.LinkedList;

/**
 * Queue of pending requests: push appends, addFirst puts a failed request back in front, pop waits
 * until a request is there.
 */
public class BlockingQueue {

	private final LinkedList<HTTPRequest> requests = new LinkedList<HTTPRequest>();

	public synchronized void push(HTTPRequest request) {
		requests.addLast(request);
		notifyAll();
	}

	public synchronized void addFirst(HTTPRequest request) {
		requests.addFirst(request);
		notifyAll();
	}

	public synchronized HTTPRequest pop() throws InterruptedException {
		while (requests.isEmpty())
			wait();
		return requests.removeFirst();
	}
}
