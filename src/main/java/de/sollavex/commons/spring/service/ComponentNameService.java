/*
 * At startup, copies the environment name and the application id and version from Spring
 * properties into static fields, so code without access to the bean can read them through static
 * getters. The getters return null until init has run.
 */
package de.sollavex.commons.spring.service;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ComponentNameService {

    @Value("${environmentName}")
    private String environmentName;

    @Value("${spring.application.id}")
    private String applicationId;

    @Value("${spring.application.version}")
    private String applicationVersion;

    private static volatile String componentName;
    private static volatile String componentVersion;
    private static volatile String environment;

    @PostConstruct
    public void init() {
        environment = this.environmentName;
        componentVersion = this.applicationVersion;
        componentName = this.applicationId + '@' + this.applicationVersion;
    }


    public static String getComponentName() {
        return componentName;
    }

    public static String getComponentVersion() {
        return componentVersion;
    }

    public static String getEnvironmentName() {
        return environment;
    }

}
