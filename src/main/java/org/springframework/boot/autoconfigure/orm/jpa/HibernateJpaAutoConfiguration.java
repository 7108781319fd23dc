package org.springframework.boot.autoconfigure.orm.jpa;

import org.springframework.boot.autoconfigure.AutoConfiguration;

/**
 * Override existing org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration
 */
@AutoConfiguration
public class HibernateJpaAutoConfiguration {
}
