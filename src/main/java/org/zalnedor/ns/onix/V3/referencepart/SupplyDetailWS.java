package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for SupplyDetailType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplyDetailType", propOrder = {
    "packQuantity",
    "palletQuantity",
    "orderQuantityMinimum",
    "orderQuantityMultiple"
})
public class SupplyDetailWS
    implements Serializable
{

    // Field access binds these fields directly and skips the setters on unmarshal. All four
    // children are optional. propOrder fixes the output order: pack quantity, pallet quantity,
    // order minimums, order multiple. A changed serial version breaks reading older serialized
    // instances.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "PackQuantity")
    protected PackQuantityWS packQuantity;
    @XmlElement(name = "PalletQuantity")
    protected PalletQuantityWS palletQuantity;
    // Unlike the other three children, OrderQuantityMinimum may repeat, so it is kept as a list
    // with no setter.
    @XmlElement(name = "OrderQuantityMinimum")
    protected List<OrderQuantityMinimumWS> orderQuantityMinimum;
    @XmlElement(name = "OrderQuantityMultiple")
    protected OrderQuantityMultipleWS orderQuantityMultiple;

    /**
     * Gets the value of the packQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link PackQuantityWS }
     *     
     */
    public PackQuantityWS getPackQuantity() {
        return packQuantity;
    }

    /**
     * Sets the value of the packQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackQuantityWS }
     *     
     */
    public void setPackQuantity(PackQuantityWS value) {
        this.packQuantity = value;
    }

    /**
     * Gets the value of the palletQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link PalletQuantityWS }
     *     
     */
    public PalletQuantityWS getPalletQuantity() {
        return palletQuantity;
    }

    /**
     * Sets the value of the palletQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link PalletQuantityWS }
     *     
     */
    public void setPalletQuantity(PalletQuantityWS value) {
        this.palletQuantity = value;
    }

    /**
     * Gets the value of the orderQuantityMinimum property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is no <CODE>set</CODE> method for the orderQuantityMinimum property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOrderQuantityMinimum().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link OrderQuantityMinimumWS }
     * 
     * 
     */
    public List<OrderQuantityMinimumWS> getOrderQuantityMinimum() {
        // The list is created on first access; until then a parsed object with no such elements
        // holds null. Even a read-only call to this getter allocates and stores an empty list,
        // which marshals to no elements.
        if (orderQuantityMinimum == null) {
            orderQuantityMinimum = new ArrayList<OrderQuantityMinimumWS>();
        }
        // The live list is returned, so additions and removals go straight into this object.
        return this.orderQuantityMinimum;
    }

    /**
     * Gets the value of the orderQuantityMultiple property.
     * 
     * @return
     *     possible object is
     *     {@link OrderQuantityMultipleWS }
     *     
     */
    public OrderQuantityMultipleWS getOrderQuantityMultiple() {
        return orderQuantityMultiple;
    }

    /**
     * Sets the value of the orderQuantityMultiple property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderQuantityMultipleWS }
     *     
     */
    public void setOrderQuantityMultiple(OrderQuantityMultipleWS value) {
        this.orderQuantityMultiple = value;
    }

}
