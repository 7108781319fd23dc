/*
 * Holds one notification as a Serializable message body, which NotificationProcessorQueueCaller
 * passes on unchanged. It has setters only, and toString is the sole read access, used where the
 * message is printed.
 */
package de.sollavex.pubx.client.notification.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A notification to send: the template that renders it, the template's parameters and the objects
 * it refers to. The parameter map is kept as given, so a caller may still fill it after setting it.
 */
public class Notification implements Serializable {

    /**
     * Instances serialized under this value fail to deserialize if it is changed.
     */
    private static final long serialVersionUID = 1L;

    private String template;
    private Map<String, Serializable> templateParameters;
    private List<ReferencedObject> referencedObjects;

    public void setTemplate(final String template) {
        this.template = template;
    }

    public void setTemplateParameters(final Map<String, Serializable> templateParameters) {
        this.templateParameters = templateParameters;
    }

    public void setReferencedObjects(final List<ReferencedObject> referencedObjects) {
        this.referencedObjects = referencedObjects;
    }

    @Override
    public String toString() {
        // Both collections are printed through their own toString, so an unset field shows as
        // "null".
        return "Notification[template=" + this.template + ", templateParameters=" + this.templateParameters + ", referencedObjects="
                + this.referencedObjects + "]";
    }
}
