/*
 * Command-line Spring Boot program that runs one helper task, chosen by its first non-option
 * argument, and hands the remaining non-option arguments to that task. The context starts without
 * a web server and without DataSource, transaction manager, Hibernate JPA or JMX
 * auto-configuration, and it gets its components from the imported scan configuration. The
 * application class is only registered when the "unittest" profile is inactive. main starts the
 * context, which calls run, and then closes it, so the process ends once the task returns.
 */
package de.sollavex.pubx.integrationtest.helper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jmx.JmxAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

@SpringBootApplication
@Import(TestHelperComponentsConfiguration.class)
@EnableAutoConfiguration(exclude = {
        DataSourceAutoConfiguration.class,
        DataSourceTransactionManagerAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
        JmxAutoConfiguration.class
})
@Profile("!unittest")
public class TestHelperApplication implements ApplicationRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestHelperApplication.class);

    @Autowired
    private DocumentCreatonTask creatonTask;

    @Autowired
    private DocumentAnswerTask answerTask;

    // Injected by its abstract type, so the context must hold exactly one bean that extends it.
    @Autowired
    private AbstractSoapRequestTask soapRequestTask;

    public static void main(final String[] args) {

        // raise the dump threshold of the JAX-WS HTTP adapter
        System.setProperty("com.sun.xml.ws.transport.http.HttpAdapter.dumpTreshold", "999999");

        SpringApplication app = new SpringApplication(TestHelperApplication.class);
        // a command-line program: no web server, and the context ends after its task
        app.setWebApplicationType(WebApplicationType.NONE);

        // SpringApplication.run calls the ApplicationRunner before it returns, so the chosen task
        // has finished by the time close is reached.
        app.run(args).close();
    }

    // Only non-option arguments count, so options such as --name=value never choose a task. For
    // "order A B" the task name is "order" and the task gets [A, B]. A missing or unknown name is
    // only logged and no exception is thrown.
    @Override
    public void run(final ApplicationArguments args) throws Exception {
        List<String> nonOptionArgs = args.getNonOptionArgs();
        if (nonOptionArgs.isEmpty()) {
            LOGGER.error("Missing first parameter of task\n\n{} ...", getUsageStart());
        } else {
            String taskName = nonOptionArgs.get(0);
            // A view of the list after the task name. It is empty when only the task name was
            // given.
            List<String> otherParams = nonOptionArgs.subList(1, nonOptionArgs.size());
            // Matching is case-sensitive, so "Order" falls through to the error branch.
            switch (taskName) {
                case "create":
                    creatonTask.process(otherParams);
                    break;
                case "answer":
                    answerTask.process(otherParams);
                    break;
                case "getServiceInfo":
                    soapRequestTask.getServiceInfo(otherParams);
                    break;
                case "order":
                    soapRequestTask.order(otherParams);
                    break;
                case "checkOrder":
                    soapRequestTask.checkOrder(otherParams);
                    break;
                case "checkOrders":
                    soapRequestTask.checkOrders(otherParams);
                    break;
                case "checkOrdersBatch":
                    soapRequestTask.checkOrdersBatch(otherParams);
                    break;
                case "getProductInformation":
                    soapRequestTask.getProductInformation(otherParams);
                    break;
                default:
                    LOGGER.error("Invalid first parameter {}\n\n{} ...", taskName, getUsageStart());
            }
        }
    }

    // Lists the task names, which must stay in step with the case labels in run.
    public static String getUsageStart() {
        return "USAGE: (create|answer|getServiceInfo|order|checkOrder|checkOrders|checkOrdersBatch|getProductInformation)";
    }

}
