/*
 * Spring Boot auto-configuration that creates one shared AsyncThreadPoolExecutor and two advisors
 * that use it. It stays active unless mvb.commons.async.enabled is set to a value other than true.
 * One advisor handles Spring's Async and also jakarta.jws Oneway. The other defers
 * AsyncAfterCommit methods until the transaction commits, and both advisors have order -900.
 */
package de.sollavex.commons.spring.concurrency;

import jakarta.jws.Oneway;

import java.lang.annotation.Annotation;
import java.util.Set;
import java.util.concurrent.Executor;

import org.springframework.aop.Advisor;
import org.springframework.aop.Pointcut;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Role;
import org.springframework.scheduling.annotation.AsyncAnnotationAdvisor;

@AutoConfiguration
@ConditionalOnProperty(name="mvb.commons.async.enabled", havingValue="true", matchIfMissing=true)
public class AsyncExecutionAutoConfiguration {

	private static final int ASYNC_ASPECT = -900;
	private static final int DEFAULT_CORE_POOL_SIZE = 5;

	/**
	 * The property default and the field initializer both give 5 core threads.
	 */
	@Value("${mvb.commons.async.corePoolSize:5}")
	private int corePoolSize = DEFAULT_CORE_POOL_SIZE;

	@Bean
	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	public AsyncThreadPoolExecutor asyncExecutor() {
		final AsyncThreadPoolExecutor executor = new AsyncThreadPoolExecutor();
		executor.setThreadNamePrefix("AsyncService-");
		// The pool is created first with default settings, and the setCorePoolSize call afterwards
		// applies to that existing pool.
		executor.initialize();
		executor.setCorePoolSize(this.corePoolSize);
		return executor;
	}

	@Bean
	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	public Advisor getAsyncAdvisor(@Qualifier("asyncExecutor") final Executor asyncExecutor) {
		final AsyncAnnotationAdvisor asyncAnnotationAdvisor =
				new AsyncAnnotationAdvisor(asyncExecutor, null) {

					@Override
					protected Pointcut buildPointcut(final Set<Class<? extends Annotation>> asyncAnnotationTypes) {
						// Adding Oneway to the annotation set makes methods with either Async or
						// Oneway run on the executor.
						asyncAnnotationTypes.add(Oneway.class);

						return super.buildPointcut(asyncAnnotationTypes);
					}
				};

		asyncAnnotationAdvisor.setOrder(AsyncExecutionAutoConfiguration.ASYNC_ASPECT);
		return asyncAnnotationAdvisor;

	}

	@Bean
	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	public Advisor getAfterCommitAsyncAdvisor(@Qualifier("asyncExecutor") final Executor asyncExecutor) {
		final AsyncAfterCommitAnnotationAdvisor advisor = new AsyncAfterCommitAnnotationAdvisor(asyncExecutor);
		advisor.setOrder(AsyncExecutionAutoConfiguration.ASYNC_ASPECT);
		return advisor;
	}
}
