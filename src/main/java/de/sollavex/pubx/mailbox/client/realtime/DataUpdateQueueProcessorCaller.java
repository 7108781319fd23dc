/*
 * Turns data update notifications into processor queue messages keyed by class name. It also
 * supplies one queue backend, picked by the pubx.processor.dataupdate.trigger property: a RabbitMQ
 * publisher, a null queue, or a local queue. The local queue hands each message to a listener bean
 * qualified processorImpl. The outer component exists whenever that property is set at all, and
 * each nested configuration exists only for its own value.
 */
package de.sollavex.pubx.mailbox.client.realtime;

import de.sollavex.commons.amqp.publisher.AbstractRabbitPublisherConfiguration;
import de.sollavex.commons.queue.ProcessorQueue;
import de.sollavex.commons.spring.queue.AbstractQueueProcessorCaller;
import de.sollavex.commons.spring.queue.local.AbstractLocalQueueConfiguration;
import de.sollavex.commons.spring.queue.local.AbstractNullQueueConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
@Qualifier("remote")
@ConditionalOnProperty(name = "pubx.processor.dataupdate.trigger")
public class DataUpdateQueueProcessorCaller<TUpdatedData> extends AbstractQueueProcessorCaller<String, TUpdatedData> implements DataUpdateListener<TUpdatedData> {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DataUpdateQueueProcessorCaller.class);
    
    /**
     * Returning null makes DataUpdateListenerCache give this listener updates of every data class.
     */
    @Override
    public Class<TUpdatedData> getUpdateDataClass() {
        
        return null;
    }
    
    @Override
    public void notifyUpdated(final Class<TUpdatedData> dataClass, final TUpdatedData data) {
        
        // The binary class name becomes the message key, so the receiving side can rebuild the
        // class with Class.forName; messages are sent at high queue priority.
        this.getQueueProcessorCaller().sendMessage(dataClass.getName(), data, ProcessorQueue.QUEUE_PRIORITY_HIGH, true);
    }
    
    /**
     * Publishes queued messages to the fanout exchange defined in DataUpdateRabbitConfiguration,
     * so every bound queue gets a copy.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.dataupdate.trigger", havingValue = "rabbit")
    public static class DataUpdateRabbitPublisherConfiguration<TUpdatedData> extends AbstractRabbitPublisherConfiguration<String, TUpdatedData> {
        
        private final FanoutExchange exchange;
        
        public DataUpdateRabbitPublisherConfiguration(@Qualifier(DataUpdateRabbitConfiguration.BEAN_NAME_EXCHANGE) final FanoutExchange exchange) {
            
            this.exchange = exchange;
        }
        
        @Override
        public FanoutExchange getExchange() {
            
            return this.exchange;
        }
        
        /**
         * Names the converter bean from DataUpdateRabbitConfiguration that writes payloads as
         * JSON.
         */
        public String getMessageConverterName() {
            
            return DataUpdateRabbitConfiguration.BEAN_NAME_JSON_CONVERTER;
        }
        
    }
    
    /**
     * Backend chosen by the value nullQueue; it adds nothing to its base class.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.dataupdate.trigger", havingValue = "nullQueue")
    public static class DataUpdateNullQueueConfiguration<TUpdatedData> extends AbstractNullQueueConfiguration<String, TUpdatedData> {
        
    }
    
    /**
     * Delivers messages in process; the key it receives is the class name written by
     * notifyUpdated.
     */
    @Configuration
    @ConditionalOnProperty(name = "pubx.processor.dataupdate.trigger", havingValue = "localQueue")
    public static class DataUpdateLocalQueueConfiguration<TUpdatedData> extends AbstractLocalQueueConfiguration<String, TUpdatedData> {
        
        /**
         * Optional injection: when no bean qualified processorImpl exists, the field stays null.
         */
        @Autowired(required = false)
        @Qualifier("processorImpl")
        private DataUpdateListener<TUpdatedData> processorImpl;
        
        @SuppressWarnings("unchecked")
        @Override
        public void handleReceivedMessage(final String dataClass, final TUpdatedData data) {
            
            try {
                
                // The unchecked cast is trusted because the key came from the data's own class.
                this.processorImpl.notifyUpdated((Class<TUpdatedData>) Class.forName(dataClass), data);
            } catch (ClassNotFoundException e) {
                
                // An unknown class name is only logged, and the message is not passed on.
                LOGGER.error("Unable to find class '{}'.", dataClass);
            }
        }
    }
}
