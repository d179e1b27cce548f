package com.evberen.analytics.plugin.events;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.utils.HttpUtils;
import com.evberen.analytics.plugin.utils.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles the Event Queue which holds the events and sends them one after
 * another from a background thread.
 */
public final class EventQueueManager {

	private final static Logger LOG = Logger.getLogger(EventQueueManager.class.getSimpleName());
	/**
	 * Created when the class is first used, so url, agentToken and analyticsId come from
	 * Configuration at that moment; later Configuration setters do not change them, though
	 * setAnalyticsId can replace the id here.
	 */
	private static final EventQueueManager INSTANCE = new EventQueueManager();
	private final String url;

	final private AtomicInteger clientCount;

	private BlockingQueue<Event> eventQueue;

	private ScheduledExecutorService executorService;
	private final String agentToken;
	private String analyticsId;
	private Map<String, Response> responseQueue;

	private State currentState;

	private EventQueueManager() {
		super();
		url = Configuration.getServerURL();
		clientCount = new AtomicInteger(0);
		agentToken = Configuration.getAgentToken();
		analyticsId=Configuration.getAnalyticsId();

		responseQueue = new LinkedHashMap<>();

		currentState = State.STOPPED;
	}

	/**
	 * Sends one event's serialized data. Uses POST with a single "data" form field when the
	 * configured method is exactly "POST"; otherwise GET with the data URL-encoded, e.g. {"a":1}
	 * becomes data=%7B%22a%22%3A1%7D. Any failure yields null.
	 */
	private Response httpConnect(Event pEvent, String pData) {
		Response ret = null;
		try {
			if (Configuration.getHttpMethod() != null && "POST".equals(Configuration.getHttpMethod())) {
				// send data as POST request
				Map<String, String> params = new HashMap<String, String>();

				params.put("data", pData);

				ret = HttpUtils.httpPost(this.url, params);
			} else {
				// encode the data for formatting the characters
				final String data = String.format("data=%s", URLEncoder.encode(pData, "UTF-8"));

				// send data as GET request
				if (!Configuration.isLive) {
					LOG.log(Level.INFO, "Trying to event connect to:" + url + "?" + data);
					new StringBuilder().append("Trying to event connect to").append(url).append("?").append(data);
				}
				ret = HttpUtils.httpGet(url + "?" + data);
			}
		} catch (final Throwable pThrowable) {
			// Do nothing here as we cannot report on the errors.
		}
		return ret;
	}

	/**
	 * Requires start() to have run, since the queue is created there; the event is only queued
	 * here and sent later by the background task.
	 */
	public Event handleEvent(Map<String, String> pMap) {

		final Event e = Event.create(pMap, null);

		this.push(e);

		return e;
	}

	/**
	 * Starts the scheduled task that sends the queued events.
	 */
	public EventQueueManager start() {
		// Creates a fresh queue and single-thread scheduler only when not already running; a
		// repeat call just returns this instance.
		if (currentState != EventQueueManager.State.RUNNING) {

			this.eventQueue = new LinkedBlockingQueue<>();
			executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());

			Runnable consumerTask = new Runnable() {
				public void run() {
					// Each run sends at most ten queued events, then waits for the next tick.
					final int maxCount = 10;
					// The catch keeps the task scheduled: an exception escaping run would cancel
					// every later run under scheduleAtFixedRate.
					try {
						Event event = pull();
						int counter = 0;

						while (event != null && counter < maxCount) {
							counter += 1;
							final String dataString = HttpUtils.writeValueAsString(event.getParameterMap());
							final Response response = httpConnect(event, dataString);
							// Only successful responses whose event has a non-empty response key
							// are kept; a later response with the same key replaces the earlier
							// one.
							if (response != null && response.isOk()) {
								if (event.getResponseKey() != null && !"".equals(event.getResponseKey()))
									// add the response map to an response queue
									responseQueue.put(event.getResponseKey(), response);
							}

							event = pull();
						}
					} catch (final Throwable pThrowable) {
						// We do not report errors to the main thread
					}
				}
			};
			// First run after 500 ms, then every 500 ms; with one thread, runs never overlap.
			executorService.scheduleAtFixedRate(consumerTask, 500, 500, TimeUnit.MILLISECONDS);

			clientCount.incrementAndGet();
			currentState = State.RUNNING;
		}
		return this;
	}

	/*******************************************************
	 * Singleton instance methods
	 *******************************************************/

	public static final EventQueueManager instance() {
		return (INSTANCE);
	}

	private Event pull() {
		return (this.eventQueue.poll());
	}

	private void push(final Event pEvent) {
		this.eventQueue.offer(pEvent);
	}

	public void setAnalyticsId(String analyticsId) {
		this.analyticsId = analyticsId;
	}

	/**
	 * The Enumeration with all possible states for the queue manager.
	 */
	public enum State {

		RUNNING, STOPPED;
	}
}
