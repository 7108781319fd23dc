/*
 * Defers an intercepted method call until the surrounding Spring transaction commits, then hands
 * it to the inherited asynchronous execution on the configured executor. invoke only registers a
 * transaction synchronization and returns at once. The real submission happens in afterCommit, so
 * after a rollback the method never runs.
 */
package de.sollavex.commons.spring.concurrency;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncExecutionInterceptor;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class AsyncAfterCommitExecutionInterceptor extends AsyncExecutionInterceptor {

	private static final Logger LOGGER = LoggerFactory.getLogger(AsyncAfterCommitExecutionInterceptor.class);

	public AsyncAfterCommitExecutionInterceptor(Executor asyncExecutor) {
		super(asyncExecutor);
	}
	public AsyncAfterCommitExecutionInterceptor(AsyncTaskExecutor asyncExecutor) {
		super(asyncExecutor);
	}

	@Override
	public Object invoke(final MethodInvocation invocation) throws Throwable {

		// A call outside an active transaction synchronization fails immediately instead of
		// running or being dropped.
		if(!TransactionSynchronizationManager.isSynchronizationActive()) {
			throw new InvalidConfigurationException("There is no transaction to hook into.");
		}

		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
			@Override
			public void afterCommit() {
				try {
					// The captured invocation is submitted to the executor from the committing
					// thread once the commit has completed.
					AsyncAfterCommitExecutionInterceptor.super.invoke(invocation);
				} catch(RuntimeException e) {
					AsyncAfterCommitExecutionInterceptor.LOGGER.error("Unexpected Exception during processing: {}", e.getMessage(), e);
					throw e;
				} catch (Throwable e) {
					AsyncAfterCommitExecutionInterceptor.LOGGER.error("Unexpected Exception during processing: {}", e.getMessage(), e);
					// afterCommit declares no checked exceptions, so other throwables are wrapped
					// in this unchecked exception.
					throw new InvalidConfigurationException("Unexpected Exception during processing: " + e.getMessage(), e);
				}
			}
		});

		// The caller always receives null, whatever the method's declared return type, because the
		// method has not run yet.
		return null;
	}

	@Override
	protected void handleError(Throwable e, Method method, Object... params) throws Exception {
		// Logs the failure type and the method before the inherited error handling runs.
		AsyncAfterCommitExecutionInterceptor.LOGGER.error("{} in asnc method '{}': {}", e.getClass().getSimpleName(), method, e.getMessage(), e);
		super.handleError(e, method, params);
	};

}
