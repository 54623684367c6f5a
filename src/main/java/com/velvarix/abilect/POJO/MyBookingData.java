/*
 * Holds one booking record as strings, set by the constructor and read back through getters, with
 * no setters, so an instance does not change after construction.
 */
package com.velvarix.abilect.POJO;

public class MyBookingData {

    /**
     * Only bookid, bookdate, booktime, bookservicetype, bookstatus, servicename and booking_uid
     * are assigned by the constructor; bookcusid, booksid, bookcity, bookcountry, bookaddres and
     * bookzipcode stay null.
     */
    String bookid, bookcusid, booksid, bookdate, booktime, bookservicetype, bookcity, bookcountry,
            bookstatus, servicename, booking_uid, bookaddres, bookzipcode;

    /**
     * The last argument, bookingUid, is what getBooking_uid returns.
     */
    public MyBookingData(String bookid , String totaltime , String bookdate, String booktime , String bookservicetype
            , String bookstatus , String servicename, String bookingUid ) {

        this.bookid = bookid;

        this.bookdate = bookdate;

        this.bookdate = bookdate;
        this.booktime = booktime;
        this.bookservicetype = bookservicetype;
        this.bookstatus = bookstatus;
        this.servicename = servicename;
        this.booking_uid = bookingUid;
    }

    public String getBookstatus() {
        return bookstatus;
    }


    public String getBooking_uid() {
        return booking_uid;
    }

    public String getBookid() {
        return bookid;
    }

    public String getBookdate() {
        return bookdate;
    }

    public String getBooktime() {
        return booktime;
    }

    public String getServicename() {
        return servicename;
    }

}
