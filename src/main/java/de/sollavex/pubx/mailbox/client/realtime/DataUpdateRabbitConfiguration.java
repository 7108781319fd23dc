/*
 * Sets up the RabbitMQ side of data update messaging when rabbit is enabled and either the trigger
 * is rabbit or the data update flag is true. It defines a fanout exchange, named from
 * configuration, and a JSON message converter. The converter's Jackson mapper handles Hibernate
 * entities and uses mix-ins to leave heavy associations of Mailbox, Interchange and Transaction
 * out of messages. Its class mapper accepts only the packages of the carried entity classes.
 */
package de.sollavex.pubx.mailbox.client.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.sollavex.pubx.commons.adddata.converter.AddDataEntityHolder;
import de.sollavex.pubx.commons.spring.config.ConditionalOnPropertyOr;
import de.sollavex.pubx.model.entity.ErrorLogging;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxComment;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.entity.Retailer;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.entity.auth.impl.AbstractMailboxGrantedRole;
import de.sollavex.pubx.model.enums.Tag;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailbox;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.support.converter.DefaultClassMapper;
import org.springframework.amqp.support.converter.JacksonJsonMessageConverter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import tools.jackson.databind.DeserializationFeature;
import tools.jackson.databind.MapperFeature;
import tools.jackson.databind.SerializationFeature;
import tools.jackson.databind.json.JsonMapper;
import tools.jackson.datatype.hibernate7.Hibernate7Module;

@Configuration
@ConditionalOnPropertyOr({ @ConditionalOnProperty(name = "pubx.processor.dataupdate.trigger", havingValue = "rabbit"),
        @ConditionalOnProperty(name = "mvb.commons.rabbitmq.dataUpdate.enabled", havingValue = "true", matchIfMissing = false) })
@ConditionalOnProperty(name = "pubx.rabbit.enabled", havingValue = "true", matchIfMissing = false)
public class DataUpdateRabbitConfiguration {
    
    // Bean names shared with DataUpdateQueueProcessorCaller, which looks both beans up by
    // qualifier.
    public static final String BEAN_NAME_JSON_CONVERTER = "dataUpdateJsonConverter";
    public static final String BEAN_NAME_EXCHANGE      = "pubxDataUpdateMessageExchange";
    
    // A fanout exchange delivers each message to every bound queue and ignores routing keys.
    @Value("${pubx.rabbitmq.dataupdate.exchange}")
    private String      exchangeName;
    
    @Bean(name = BEAN_NAME_EXCHANGE)
    public FanoutExchange getExchange() {
        
        return new FanoutExchange(this.exchangeName);
    }
    
    // Jackson mix-in: fields marked JsonIgnore here are skipped on the Mailbox field of the same
    // name. This keeps comments, roles, error logs, supplier, retailer, additional data and tags
    // out of messages.
    private static abstract class MailboxMixIn {
        
        @JsonIgnore
        private List<MailboxComment>                                  mailboxComments;
        @JsonIgnore
        private Set<AbstractMailboxGrantedRole>                      grantedRoles;
        @JsonIgnore
        private List<ErrorLogging>                                    errorLogging;
        @JsonIgnore
        private Supplier                                             supplier;
        @JsonIgnore
        private Retailer                                             retailer;
        @JsonIgnore
        private AddDataEntityHolder<AddDataAttributeMailbox> addDataHolder;
        
        @JsonIgnore
        private Set<Tag>                                              tags;
    }
    
    // Keeps an Interchange's raw data out of the JSON.
    private static abstract class InterchangeMixIn {
        
        @JsonIgnore
        private RawData rawData;
    }
    
    // Leaves both sets of related transaction ids of a Transaction out of the JSON.
    private static abstract class TransactionMixIn {
        
        @JsonIgnore
        private Set<String> relatedPOTransactionIds;
        
        @JsonIgnore
        private Set<String> relatedNonPOTransactionIds;
        
    }
    
    @Bean(name = BEAN_NAME_JSON_CONVERTER)
    public JacksonJsonMessageConverter dataUpdateJsonConverter() {
        
        final Hibernate7Module hibernate = new Hibernate7Module();
        // Lazy Hibernate associations are loaded and serialised instead of being written as null.
        hibernate.configure(Hibernate7Module.Feature.FORCE_LAZY_LOADING, true);
        // Lenient settings: empty beans serialise without error, unknown properties are ignored, a
        // single value is read as a one-element array, and an empty string becomes null. With the
        // transient marker propagated, a transient field also hides its whole property.
        final JsonMapper objectMapper = JsonMapper.builder()
                .addModule(hibernate)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
                .configure(MapperFeature.PROPAGATE_TRANSIENT_MARKER, true)
                .addMixIn(Mailbox.class, MailboxMixIn.class)
                .addMixIn(Interchange.class, InterchangeMixIn.class)
                .addMixIn(Transaction.class, TransactionMixIn.class)
                .build();
        
        final JacksonJsonMessageConverter converter = new JacksonJsonMessageConverter(objectMapper);
        final DefaultClassMapper mapper = new DefaultClassMapper();
        // When reading, only classes in these packages may be named in a message's type header.
        mapper.setTrustedPackages(dataUpdatePackages());
        // A message without a type header is read as a String.
        mapper.setDefaultType(String.class);
        // The mapper is created with new rather than as a bean, so its InitializingBean callback
        // is run directly here.
        mapper.afterPropertiesSet();
        converter.setClassMapper(mapper);
        return converter;
    }
    
    // Builds the trusted package list from every DataUpdateCommand class plus Mailbox, Interchange
    // and Transaction. The LinkedHashSet drops duplicates in first-seen order; for example, if
    // Order and OrderLine share a package, it appears once.
    private static String[] dataUpdatePackages() {
        
        final Set<String> packages = new LinkedHashSet<>();
        for (DataUpdateCommand command : DataUpdateCommand.values()) {
            
            packages.add(command.getDataUpdateType().getPackageName());
        }
        packages.add(Mailbox.class.getPackageName());
        packages.add(Interchange.class.getPackageName());
        packages.add(Transaction.class.getPackageName());
        return packages.toArray(new String[0]);
    }
    
}
