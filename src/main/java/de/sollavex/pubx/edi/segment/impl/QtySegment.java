/*
 * Plain holder for a quantity qualifier, a quantity and a measure unit qualifier, with accessors
 * that store and return raw strings. Unlike the other segment classes here, it does not extend
 * AbstractEdiSegment, so it has no segment name and no EDI rendering; only the diagnostic toString
 * turns it into text.
 */
package de.sollavex.pubx.edi.segment.impl;

/**
 *   Edi Qty Segment
 */
public class QtySegment {
    
    private String quantityQualifier;
    private String quantity;
    private String measureUnitQualifier;
    
    public String getQuantityQualifier() {
        return quantityQualifier;
    }
    
    public void setQuantityQualifier(String quantityQualifier) {
        this.quantityQualifier = quantityQualifier;
    }
    
    public String getQuantity() {
        return quantity;
    }
    
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    
    public String getMeasureUnitQualifier() {
        return measureUnitQualifier;
    }
    
    public void setMeasureUnitQualifier(String measureUnitQualifier) {
        this.measureUnitQualifier = measureUnitQualifier;
    }
    
    
    @Override
    public String toString() {
        return "QtySegment{" +
                "quantityQualifier='" + quantityQualifier + '\'' +
                ", quantity='" + quantity + '\'' +
                ", measureUnitQualifier='" + measureUnitQualifier + '\'' +
                '}';
    }
}
