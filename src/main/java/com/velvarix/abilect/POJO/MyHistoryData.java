/*
 * Holds one booking history record as strings: ids, date, time and total time, service type and
 * name, status, address, city, zip code, provider name and email, and total amount. Values are set
 * once by the constructor and read back through getters, and since there are no setters an
 * instance does not change after construction.
 */
package com.velvarix.abilect.POJO;

public class MyHistoryData {

    /**
     * bookcusid, booksid and bookcountry are never assigned by the constructor, so their getters
     * always return null.
     */
    String bookid, bookcusid, booksid, bookdate, booktime, bookservicetype, bookcity, bookcountry,
            bookstatus, servicename, totaltime, booking_uid, bookaddres, bookzipcode, providerName, providerEmail, TotalAmmount;


    /**
     * Arguments must follow this order, since every one is a String and a swap will not fail to
     * compile. bookingUid becomes booking_uid, bookaddress becomes bookaddres and totalAmmount
     * becomes TotalAmmount.
     */
    public MyHistoryData(String bookid, String totaltime, String bookdate, String booktime, String bookservicetype
            , String bookstatus, String servicename, String bookingUid, String bookaddress, String bookcity, String bookzipcode, String providerName, String providerEmail, String totalAmmount) {

        this.bookid = bookid;

        this.bookdate = bookdate;
        this.totaltime = totaltime;
        this.bookdate = bookdate;
        this.booktime = booktime;
        this.bookservicetype = bookservicetype;
        this.bookstatus = bookstatus;
        this.servicename = servicename;
        this.booking_uid = bookingUid;
        this.bookaddres = bookaddress;
        this.bookcity = bookcity;
        this.bookzipcode = bookzipcode;
        this.providerName = providerName;
        this.providerEmail = providerEmail;
        this.TotalAmmount = totalAmmount;
    }

    /**
     * The provider name and email are the twelfth and thirteenth constructor arguments, just
     * before the total amount.
     */
    public String getProviderName() {
        return providerName;
    }

    public String getProviderEmail() {
        return providerEmail;
    }

    /**
     * The amount is the string passed in, unparsed, so any arithmetic or comparison needs a
     * conversion by the caller.
     */
    public String getTotalAmmount() {
        return TotalAmmount;
    }


    /**
     * totaltime is the second constructor argument, between bookid and bookdate.
     */
    public String getTotaltime() {
        return totaltime;
    }


    public String getBookid() {
        return bookid;
    }


    public String getBooking_uid() {
        return booking_uid;
    }

    public String getBookcusid() {
        return bookcusid;
    }

    public String getBooksid() {
        return booksid;
    }

    public String getBookdate() {
        return bookdate;
    }

    public String getBooktime() {
        return booktime;
    }

    public String getBookservicetype() {
        return bookservicetype;
    }

    public String getBookcity() {
        return bookcity;
    }

    public String getBookcountry() {
        return bookcountry;
    }

    public String getBookaddres() {
        return bookaddres;
    }

    /**
     * The zip code stays the exact string passed in, so a value such as 01234 keeps its leading
     * zero.
     */
    public String getBookzipcode() {
        return bookzipcode;
    }

    public String getBookstatus() {
        return bookstatus;
    }

    public String getServicename() {
        return servicename;
    }


}
