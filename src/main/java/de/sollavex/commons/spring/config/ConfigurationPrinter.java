/*
 * Logs two things early in context startup: the list of enumerable property sources, and a text
 * file whose placeholders are resolved against the environment. As a
 * BeanDefinitionRegistryPostProcessor, its registry callback runs during context refresh before
 * ordinary beans are created, and print does all the work there. The environment is set through
 * EnvironmentAware in setEnvironment. The bean-factory callback does nothing.
 */
package de.sollavex.commons.spring.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.PriorityOrdered;
import org.springframework.core.env.AbstractEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertyResolver;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.PropertySourcesPropertyResolver;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;
import org.springframework.util.StreamUtils;

@Configuration
public class ConfigurationPrinter implements BeanDefinitionRegistryPostProcessor, EnvironmentAware, PriorityOrdered {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationPrinter.class);

	/**
	 * Property that names the text file's location; configuration.txt is used when it is unset.
	 */
	private static final String BANNER_LOCATION_PROPERTY = "configuration.location";

	private static final String DEFAULT_BANNER_LOCATION = "configuration.txt";

	@Autowired
	private AbstractEnvironment environment;

	@Override
	public void postProcessBeanFactory(final ConfigurableListableBeanFactory beanFactory) {}

	@Override
	public void postProcessBeanDefinitionRegistry(final BeanDefinitionRegistry registry) {
		this.print(this.environment);
	}

	private void print(final AbstractEnvironment environment) {

		final StringBuilder buf = new StringBuilder();
	      // Only enumerable sources are listed, each through its toString and separated by commas;
	      // with none, the logged list is empty.
	      for (final EnumerablePropertySource<?> p : findPropertiesPropertySources(environment)) {
	        if (buf.length() > 0) {
	          buf.append(", ");
	        }
	        buf.append(p.toString());
	      }
	      ConfigurationPrinter.LOGGER.info("Application Property Sources: {}", buf);

	      final String location = this.environment.getProperty(ConfigurationPrinter.BANNER_LOCATION_PROPERTY, ConfigurationPrinter.DEFAULT_BANNER_LOCATION);
	      final Class<?> sourceClass = ConfigurationPrinter.class;
	      // A location without a prefix such as classpath: is looked up through this class's class
	      // loader, so configuration.txt is read from the classpath root.
	      final Resource resource = new DefaultResourceLoader(sourceClass.getClassLoader()).getResource(location);
	      // A missing file is skipped without any log entry; only read failures produce a warning.
	      if (resource.exists()) {

	         try (InputStream is = resource.getInputStream()){
	            // The banner.charset property selects the encoding, defaulting to UTF-8.
	            String banner = StreamUtils.copyToString(is, this.environment.getProperty("banner.charset", Charset.class, StandardCharsets.UTF_8));
	            for (final PropertyResolver resolver : getPropertyResolvers(this.environment)) {
	              // Each resolver replaces the placeholders it can resolve and leaves the others
	              // as written: with server.port=8080, 'Port ${server.port}' becomes 'Port 8080'.
	              banner = resolver.resolvePlaceholders(banner);
	            }
	        	ConfigurationPrinter.LOGGER.info(banner);
	          } catch (final IOException ex) {
	        	  // A read failure is logged as a warning and startup continues.
	        	  ConfigurationPrinter.LOGGER.warn("Banner not printable: " + resource + " (" + ex.getClass() + ": '"
	                         + ex.getMessage() + "')", ex);
	          }
	      }
	 }

	protected List<PropertyResolver> getPropertyResolvers(final AbstractEnvironment environment) {
	    final List<PropertyResolver> resolvers = new ArrayList<>();
	    // The parameter already has this type, so the check only filters out null, which yields no
	    // resolvers and leaves the text unchanged.
	    if (environment instanceof AbstractEnvironment) {
	      resolvers.add(new PropertySourcesPropertyResolver(environment.getPropertySources()));
	    }
	    return resolvers;
	}

	private List<EnumerablePropertySource<?>> findPropertiesPropertySources(final AbstractEnvironment environment) {
	    final List<EnumerablePropertySource<?>> propertiesPropertySources = new LinkedList<>();
	    for (final PropertySource<?> propertySource : environment.getPropertySources()) {
	      if (propertySource  instanceof EnumerablePropertySource) {
	        propertiesPropertySources.add((EnumerablePropertySource<?>) propertySource);
	      }
	    }
	    return propertiesPropertySources;
	  }

	@Override
	public int getOrder() {
		  // Lowest precedence within PriorityOrdered: it runs after other PriorityOrdered registry
		  // post-processors but before Ordered and unordered ones.
		  return Integer.MAX_VALUE;
	}

	@Override
	public void setEnvironment(final Environment environment) {
	    Assert.notNull(environment, "Environment must not be null");
	    // An environment of another type is ignored, leaving the field as it was.
	    if (environment instanceof AbstractEnvironment) {
	      this.environment = (AbstractEnvironment) environment;
	    }
	 }
}
