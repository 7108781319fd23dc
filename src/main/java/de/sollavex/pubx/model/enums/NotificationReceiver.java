/*
 * Receiver combinations for notifications, each constant fixing three flags: customer, operations
 * department and development department.
 */
package de.sollavex.pubx.model.enums;

/**
 * Describes all combination of notification receivers.
 */
public enum NotificationReceiver {

    /**
     * No notifications
     */
    NOONE(false, false, false),

    /**
     * Only customer
     */
    CUSTOMER(true, false, false),

    /**
     * Customer and operations department
     */
    CUSTOMER_OD(true, true, false),

    /**
     * Only operations department
     */
    OD(false, true, false),

    /**
     * Operations department and development department
     */
    OD_DD(false, true, true);

    /**
     * Flags are set once by the constructor; no constant notifies both the customer and the
     * development department.
     */
    private boolean notifyCustomer;

    private boolean notifyOperationDepartment;

    private boolean notifyDevelopmentDepartment;

    /**
     * Arguments run customer, operations, development; OD_DD, for example, notifies operations and
     * development only.
     */
    NotificationReceiver(boolean notifyCustomer, boolean notifyOperationDepartment, boolean notifyDevelopmentDepartment) {
        this.notifyCustomer = notifyCustomer;
        this.notifyOperationDepartment = notifyOperationDepartment;
        this.notifyDevelopmentDepartment = notifyDevelopmentDepartment;
    }

    public boolean isNotifyCustomer() {
        return notifyCustomer;
    }

    public boolean isNotifyOperationDepartment() {
        return notifyOperationDepartment;
    }

    public boolean isNotifyDevelopmentDepartment() {
        return notifyDevelopmentDepartment;
    }
}
