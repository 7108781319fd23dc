package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.model.entity.RetailerSupplierAccount;

/**
 * A null result means the lock was not obtained or locking failed. A missing account surfaces as
 * NoResultException instead.
 */
public interface RetailerSupplierAccountRepositoryCustom
{
    /**
     * Method to select get lock on retailer supplier account. If no entity was found a NoResultException is thrown.
     * If something went wrong or no lock can be achieved within the configured wait time, null is returned.
     * 
     * 
     * @return The found {@link RetailerSupplierAccount} or null if retailer supplier account could not be locked.
     */
    RetailerSupplierAccount findAndLock(String retailerId, String supplierId);
}
