/*
 * Builds the AOP advice and pointcut that send methods annotated with AsyncAfterCommit through
 * AsyncAfterCommitExecutionInterceptor. The superclass constructor calls buildAdvice and
 * buildPointcut while the object is being constructed, so both overrides run before this
 * constructor returns.
 */
package de.sollavex.commons.spring.concurrency;

import java.lang.annotation.Annotation;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Advisor;
import org.springframework.aop.Pointcut;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.lang.Nullable;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncAnnotationAdvisor;

public class AsyncAfterCommitAnnotationAdvisor extends AsyncAnnotationAdvisor {

	private static final long serialVersionUID = 4526947534339883559L;

	public AsyncAfterCommitAnnotationAdvisor(final Executor executor) {
		// The exception handler argument is null, and buildAdvice below ignores that supplier
		// anyway.
		super(executor, null);
	}

	@Override
	protected Advice buildAdvice(@Nullable Supplier<? extends Executor> executor, @Nullable Supplier<? extends AsyncUncaughtExceptionHandler> exceptionHandler) {

		// With no executor supplier there is nothing to run the deferred call on, so no
		// interceptor is built.
		if (executor == null) {
			return Advisor.EMPTY_ADVICE;
		}

		Executor resolvedExecutor = executor.get();
		if (resolvedExecutor instanceof AsyncTaskExecutor) {
			return new AsyncAfterCommitExecutionInterceptor((AsyncTaskExecutor) resolvedExecutor);
		}

		else {
			return new AsyncAfterCommitExecutionInterceptor(resolvedExecutor);
		}
	}

	@Override
	protected Pointcut buildPointcut(Set<Class<? extends Annotation>> asyncAnnotationTypes) {
		// Removing Async means methods carrying only Spring's Async do not match this advisor;
		// AsyncAfterCommit is added as the annotation to match.
		asyncAnnotationTypes.remove(Async.class);
		asyncAnnotationTypes.add(AsyncAfterCommit.class);
		return super.buildPointcut(asyncAnnotationTypes);
	}
}
