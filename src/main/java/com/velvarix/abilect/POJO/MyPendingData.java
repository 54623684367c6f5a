/*
 * Holds one booking with its invoice figures as strings, set once in the constructor and read
 * through getters, with no setters after construction.
 */
package com.velvarix.abilect.POJO;

public class MyPendingData {

    /**
     * No field holds the bookingDate, serviceType or status arguments, so no getter returns them;
     * getDate returns the third argument, date.
     */
    String id, date, time, serviceN, bookingId, invoiceD, invoiceP, invoiceGtotal, invoiceTotal;

    /**
     * The invoice arguments come in the order D, Gtotal, P, Total, which differs from the field
     * list. The eighth argument, bookingId, is what getBookingId returns.
     */
    public MyPendingData(String id, String bookingDate, String date, String time, String serviceType, String status, String serviceN, String bookingId, String invoiceD, String invoiceGtotal, String invoiceP, String invoiceTotal) {
        this.id = id;

        this.date = date;
        this.time = time;
        this.serviceN = serviceN;
        this.bookingId = bookingId;
        // Each invoice argument goes to the field of the same name despite the differing order:
        // passing a, b, c, d as invoiceD, invoiceGtotal, invoiceP, invoiceTotal gives getInvoiceD
        // a, getInvoiceGtotal b, getInvoiceP c and getInvoiceTotal d.
        this.invoiceD = invoiceD;
        this.invoiceP = invoiceP;
        this.invoiceTotal = invoiceTotal;
        this.invoiceGtotal = invoiceGtotal;
    }


    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getServiceN() {
        return serviceN;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getInvoiceD() {
        return invoiceD;
    }

    public String getInvoiceP() {
        return invoiceP;
    }

    public String getInvoiceGtotal() {
        return invoiceGtotal;
    }

    public String getInvoiceTotal() {
        return invoiceTotal;
    }
}
