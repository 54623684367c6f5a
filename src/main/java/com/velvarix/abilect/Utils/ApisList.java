/*
 * Holds the server endpoint addresses as static strings. The base address comes from the system
 * property abilect.baseUrl, falling back to a fixed host, and each endpoint is that base with a
 * path segment appended. Static fields are initialized top to bottom, so BaseUrl and baseURL must
 * stay above the endpoint fields that read them, and every URL is built once when the class loads.
 */
package com.velvarix.abilect.Utils;

public class ApisList {
    private static String stagingBaseUrl = System.getProperty("abilect.baseUrl", "https://service-host.example/api/");
    private static String BaseUrl = stagingBaseUrl;

    /**
     * These fields are not final, but reassigning baseURL later does not change the endpoint
     * strings already built from it.
     */
    public static String baseURL = BaseUrl;
    public static String editProfileURL = BaseUrl + "customerPupdate";

    public static String cancelHistoryList = BaseUrl + "AllBookingCancelHistoryCustomer";
    public static String ActiveBookingCancel = BaseUrl + "BookingCancel";
    public static String registerURL = baseURL + "customerRegister";
    public static String loginURL = baseURL + "loginCustomer";

    public static String serviceCategory = baseURL + "servicecategory";
    public static String CHANGE_PASSWORD = baseURL + "custChangePassword";

    public static String serviceBooking = baseURL + "ServiceBooking";
    public static String CountryUrl = baseURL + "allcountrylist";
    public static String CityUrl = baseURL + "allcitylist";
    public static String AddressUrl = baseURL + "getCustomer";
    public static String VERIFICATION_URL = baseURL + "VerifyOTP";
    public static String RESEND_OTP = baseURL + "ResendOTP";
    public static String Singleorder = baseURL + "SingleBookingCustomer";
    public static String PIC_UPLOAD = baseURL + "CustomerImageUpdate";
    public static String GET_PIC = baseURL + "CustomerProfileImage";
    public static String allBooking = baseURL + "AllBookinglistCustomer";
    public static String acceptedBooking = baseURL + "AllPendingPaymentBookinglistCustomer";
    public static String HISTORY = baseURL + "AllBookingHistoryCustomer";
    public static String forgetPassword = baseURL + "CustomerForgotPassword";
    public static String UpdateForgetP = baseURL + "CustomerForgotPasswordUpdate";

    public static String ViewInvoice = baseURL + "CustomerInvoiceView";

    public static String sendChantMessage = baseURL + "SendMessageNotification";
    public static String getSendMessage = baseURL + "getComments";
    public static String customerPayment = baseURL + "CustomerPayment";

}
