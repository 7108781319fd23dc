/*
 * ThreadPoolTaskExecutor subclass that, for submit(Callable), carries the submitter's
 * Authentication onto the worker thread and counts the tasks currently executing. The wrapper
 * increments the counter when call starts and decrements it in finally. getRunningProcesses
 * therefore counts tasks in progress, not queued ones. Of the submission methods, only
 * submit(Callable) is overridden here.
 */
package de.sollavex.commons.spring.concurrency;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This extends Spring's ThreadPoolTaskExecutor to wrap each
 * submitted Callable implementation so that all asynchronously
 * executed code is running with the same Authentication
 * as the thread that submitted the task.
 */
public final class AsyncThreadPoolExecutor extends ThreadPoolTaskExecutor {

	private static final long serialVersionUID = 4875010169083490960L;

	private static final Logger LOGGER = LoggerFactory.getLogger(AsyncThreadPoolExecutor.class);

	/**
	 * Read and written only through the two synchronized methods below, which guard it with this
	 * object's monitor.
	 */
	private int runningProcesses = 0;

	public AsyncThreadPoolExecutor() {
		super();
	}

	private synchronized void addRunningProcesses(final int delta) {
		this.runningProcesses += delta;
	}

	public synchronized int getRunningProcesses() {

		LOGGER.debug("Running {} processes.", this.runningProcesses);

		return this.runningProcesses;
	}

	/**
	 * Delegates to the inherited pool shutdown; tasks submitted afterwards are rejected.
	 */
	public void emergencyBreak() {
		super.shutdown();
	}

	@Override
	public <T> Future<T> submit(final Callable<T> task) {

		// Taken at submission, so the logged duration includes queue time: a task that waits 200
		// ms and runs 50 ms logs about 250 ms.
		final long startTime = System.currentTimeMillis();

		LOGGER.debug("Starting asynchronous servicetask '{}'", task);

		// Read on the submitting thread; a null Authentication is installed unchanged on the
		// worker.
		final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

		try {
			return super.submit(
					new Callable<T>() {

						@Override
						public T call() throws Exception {
							AsyncThreadPoolExecutor.this.addRunningProcesses(1);
							try {
								// A fresh context is installed rather than the submitter's, so
								// changes made on the worker do not reach the submitting thread.
								final SecurityContext ctx = SecurityContextHolder.createEmptyContext();
								ctx.setAuthentication(authentication);
								SecurityContextHolder.setContext(ctx);

								return task.call();
							} catch (final RuntimeException rte) {
								AsyncThreadPoolExecutor.LOGGER.warn("Unexpected runtime exception of type '{}' in asynchronous servicetask, please fix!", rte.getClass().getName(), rte);
								throw rte;
							} catch (final Exception e) {
								AsyncThreadPoolExecutor.LOGGER.warn("Unexpected exception of type '{}' in asynchronous servicetask, please fix!", e.getClass().getName(), e);
								throw e;
							} catch (final Throwable throwable) {
								AsyncThreadPoolExecutor.LOGGER.warn("Unexpected throwable of type '{}' in asynchronous servicetask, please fix!", throwable.getClass().getName(), throwable);
								// Errors are wrapped in InvalidConfigurationException, since call
								// declares only Exception.
								throw new InvalidConfigurationException("Unexpected throwable of type '" + throwable.getClass().getName() + "' in asynchronous servicetask, please fix!", throwable);
							} finally {
								// Clearing the context in finally keeps the pooled thread from
								// carrying this Authentication into its next task.
								SecurityContextHolder.clearContext();
								LOGGER.debug("Finished asynchronous servicetask '{}' after {} ms", task, System.currentTimeMillis() - startTime);
								AsyncThreadPoolExecutor.this.addRunningProcesses(-1);
							}
						}
					});
		} catch (final RuntimeException e) {
			throw e;
		}
	}
}
