/*
 * Creates objects reflectively, either from classes listed by ServiceLoader-discovered config
 * providers or from classes named directly. createInstances loads each provider of the config
 * interface with this class's loader and asks it for classes. Each class goes to instanciate,
 * which tries public constructors until one accepts the supplied arguments. Failures are logged
 * and yield null, so they are skipped rather than thrown. addIfDependencyExists adds an instance
 * only when all named dependency classes load.
 */
package de.sollavex.commons.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstantiationUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(InstantiationUtil.class);

    private InstantiationUtil() {
    }

    public static <T, C extends ClassLoadingFactoryConfig<T>> List<T> createInstances(final Class<C> interfaceClazz, final Function<Class<?>[], Object[]> argProvider) {
        List<T> result = new ArrayList<>();
        ServiceLoader<C> loader = ServiceLoader.load(interfaceClazz, InstantiationUtil.class.getClassLoader());
        for (C config : loader) {
            List<Class<? extends T>> listCLasses = config.getClasses();
            for (Class<? extends T> implClass : listCLasses) {
                // A null result means no constructor succeeded, so that class is left out.
                T instance = instanciate(implClass, argProvider);
                if (instance != null) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T instanciate(final Class<? extends T> clazz, final Function<Class<?>[], Object[]> argProvider) {
        T result = null;
        Constructor<?>[] constructors = clazz.getConstructors();
        for (Constructor<?> constructor : constructors) {
            Class<?>[] paramTypes = constructor.getParameterTypes();
            // The provider receives the parameter types and returns matching arguments, or null to
            // skip that constructor. Without a provider, the empty array fits only a no-argument
            // constructor.
            Object[] args = (argProvider == null ? new Object[] {} : argProvider.apply(paramTypes));
            if ((args != null) && (args.length == paramTypes.length)) {
                try {
                    Constructor<? extends T> typedConstructor = (Constructor<? extends T>) constructor;
                    // The first constructor that succeeds wins. getConstructors gives no fixed
                    // order, so with several candidates the chosen one can vary.
                    result = typedConstructor.newInstance(args);
                    return result;
                } catch (final NoClassDefFoundError ex) {
                    // A class missing at runtime is logged at info level and other failures at
                    // warn level. In both cases the loop moves on to the next constructor.
                    LOGGER.info("Unable to instanciate '{}': {}", clazz.getCanonicalName(), ex.getMessage());
                } catch (final SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                    LOGGER.warn("Unable to instanciate '{}': {}", clazz.getCanonicalName(), ex.getMessage());
                }
            }
        }
        return result;
    }

    public static <T> void addIfDependencyExists(final List<T> result, final Class<? extends T> clazz, final String... dependencies) {
        try {
            for (String dependency : dependencies) {
                if (StringUtils.isNotBlank(dependency)) {
                    // Class.forName loads and initializes each named class. A blank name is
                    // ignored, and the first missing class stops processing before anything is
                    // instantiated.
                    Class.forName(dependency);
                }
            }
            T instance = instanciate(clazz, null);
            if (instance != null) {
                result.add(instance);
            }
        } catch (ClassNotFoundException | NoClassDefFoundError ex) {
            LOGGER.info("Unable to use instanciate '{}': {}", clazz.getCanonicalName(), ex.getMessage());
        } catch (final SecurityException | IllegalArgumentException ex) {
            LOGGER.warn("Unable to use instanciate '{}': {}", clazz.getCanonicalName(), ex.getMessage());
        }
    }

    public static interface ClassLoadingFactoryConfig<T> {
        List<Class<? extends T>> getClasses();
    }

}
