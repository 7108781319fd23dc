package de.sollavex.pubx.model.dto;

import java.util.Calendar;

/**
 * Common interface for dtos that contain information on a product.
 */
public interface ProductInfo {

    /**
     * Plain accessors for product data; no format or null rule is imposed.
     */
    String getTitle();

    void setTitle(String title);

    String getSubTitle();

    void setSubTitle(String subTitle);

    String getAuthor();

    void setAuthor(String author);

    String getPublisher();

    void setPublisher(String publisher);

    Calendar getPublicationDate();

    void setPublicationDate(Calendar publicationDate);
}
