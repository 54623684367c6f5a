// Stand-in for the app's API server: a small HTTP server on 127.0.0.1 that answers the endpoints
// the app calls, with the request fields and JSON keys that its callers use. Its state lives in
// memory, loaded from stubs/server/seed.json and changed as the app asks (book, cancel, message,
// profile, password). CustomerPayment is a billing stand-in: it always answers unpaid.
package com.velvarix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ApiServer {
    static final Path SEED = Paths.get("stubs/server/seed.json");
    static final Path ICON = Paths.get("stubs/server/icon.png");

    private static HttpServer server;
    private static String base;
    /** The path of the base URL, such as /api/, that every endpoint name follows. */
    private static String basePath;
    private static Map<String, List<Map<String, String>>> tables;
    private static final List<Map<String, String>> payments = new ArrayList<>();

    private ApiServer() {
    }

    /** Starts the server for a base URL such as http://127.0.0.1:18765/api/, once per process. */
    public static synchronized void start(String baseUrl) throws Exception {
        if (server != null) return;
        base = baseUrl;
        reset();
        java.net.URL url = new java.net.URL(baseUrl);
        basePath = url.getPath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(url.getHost()), url.getPort()), 0);
        server.createContext(basePath, ApiServer::handle);
        server.start();
    }

    /** Puts the seed data back, forgetting every change. */
    public static synchronized void reset() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8));
        tables = new HashMap<>();
        for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray rows = seed.getJSONArray(name);
            List<Map<String, String>> table = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) table.add(row(rows.getJSONObject(i)));
            tables.put(name, table);
        }
        payments.clear();
    }

    public static synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) copy.add(new LinkedHashMap<>(row));
        return copy;
    }

    public static synchronized List<Map<String, String>> payments() {
        return new ArrayList<>(payments);
    }

    private static Map<String, String> row(JSONObject json) throws Exception {
        Map<String, String> row = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, json.getString(key));
        }
        return row;
    }

    /** An HTTP status with the text to send. */
    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(basePath.length());
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (endpoint.startsWith("icon/")) {
            body = Files.readAllBytes(ICON);
            type = "image/png";
        } else {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Answer answer;
            synchronized (ApiServer.class) {
                try {
                    answer = answer(endpoint, form);
                } catch (Exception e) {
                    answer = new Answer(500, "{\"status\":\"false\"}");
                }
            }
            code = answer.code;
            body = answer.body.getBytes(StandardCharsets.UTF_8);
            if (!answer.body.startsWith("{")) type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Answer answer(String endpoint, Map<String, String> form) throws Exception {
        switch (endpoint) {
            case "servicecategory": {
                JSONArray services = new JSONArray();
                for (Map<String, String> service : tables.get("services")) {
                    services.put(new JSONObject(service).put("icon_img", base + "icon/" + service.get("services_id") + ".png"));
                }
                return ok(new JSONObject().put("status", true).put("servicecategory", services));
            }
            case "allcountrylist":
                return ok(status("true", null).put("country", list(tables.get("countries"))));
            case "allcitylist":
                return ok(status("true", null).put("city",
                        list(where("cities", c -> c.get("country_id").equals(form.get("country_id"))))));
            case "loginCustomer": {
                Map<String, String> customer = first("customers", c -> c.get("customer_email").equalsIgnoreCase(form.getOrDefault("customer_email", ""))
                        && c.get("customer_password").equals(form.get("customer_password")));
                if (customer == null) return ok(status("false", "Invalid e-mail or password"));
                return ok(status("true", "Signed in").put("customer", new JSONArray().put(customer(customer))));
            }
            case "getCustomer": {
                Map<String, String> customer = customer(form.get("customer_id"));
                if (customer == null) return refused(404, "Unknown customer");
                return ok(status("true", null).put("customer", new JSONArray().put(customer(customer))));
            }
            case "customerPupdate": {
                Map<String, String> customer = customer(form.get("customer_id"));
                if (customer == null) return refused(404, "Unknown customer");
                Map<String, String> country = first("countries", c -> c.get("country_id").equals(form.get("custad_country")));
                for (String key : Arrays.asList("customer_fname", "customer_lname", "customer_mobile", "customer_about",
                        "custad_city", "custad_address", "custad_zipcode")) {
                    if (form.containsKey(key)) customer.put(key, form.get(key));
                }
                if (country != null) customer.put("custad_country", country.get("country_name"));
                return ok(status("true", "Profile updated"));
            }
            case "custChangePassword": {
                Map<String, String> customer = customer(form.get("customerid"));
                if (customer == null || !customer.get("customer_password").equals(form.get("oldpassword"))) {
                    return refused(401, "Old password is wrong");
                }
                customer.put("customer_password", form.get("newpassword"));
                return ok(status("true", "Password changed"));
            }
            case "ServiceBooking":
                return book(form);
            case "AllBookinglistCustomer":
                return bookings(form, "bookingdetail", "Pending", "Task Assigned");
            case "AllPendingPaymentBookinglistCustomer":
                return bookings(form, "bookingpaymentpendingdetail", "Payment Pending");
            case "AllBookingHistoryCustomer":
                return bookings(form, "bookingdetail", "Completed");
            case "AllBookingCancelHistoryCustomer":
                return bookings(form, "bookingdetail", "Cancelled");
            case "SingleBookingCustomer": {
                Map<String, String> booking = first("bookings", b -> b.get("booking_uid").equals(form.get("booking_id"))
                        && b.get("booking_customer_id").equals(form.get("customer_id")));
                if (booking == null) return ok(status("false", "No such booking").put("bookingdetail", new JSONArray()));
                return ok(status("true", null).put("bookingdetail", new JSONArray().put(booking(booking))));
            }
            case "BookingCancel": {
                Map<String, String> booking = first("bookings", b -> b.get("booking_uid").equals(form.get("booking_id")));
                if (booking == null) return refused(404, "No such booking");
                if (!Arrays.asList("Pending", "Task Assigned").contains(booking.get("booking_status"))) {
                    return refused(409, "This booking can no longer be cancelled");
                }
                booking.put("booking_status", "Cancelled");
                return new Answer(200, "Your booking " + booking.get("booking_uid") + " has been cancelled.");
            }
            case "CustomerInvoiceView": {
                Map<String, String> booking = first("bookings", b -> b.get("booking_uid").equals(form.get("booking_uid")));
                if (booking == null || !booking.containsKey("invoice_gtotal")) return ok(status("false", "No invoice"));
                JSONObject invoice = new JSONObject();
                for (Map.Entry<String, String> field : booking.entrySet()) {
                    if (field.getKey().startsWith("invoice_")) invoice.put(field.getKey(), field.getValue());
                }
                return ok(status("true", null).put("invoiceview", new JSONArray().put(invoice)));
            }
            case "getComments":
                return ok(status("true", null).put("message",
                        list(where("messages", m -> m.get("booking_id").equals(form.get("booking_id"))))));
            case "SendMessageNotification": {
                Map<String, String> booking = first("bookings", b -> b.get("booking_id").equals(form.get("booking_id")));
                if (booking == null) return refused(404, "No such booking");
                Map<String, String> message = new LinkedHashMap<>();
                message.put("comments_id", String.valueOf(tables.get("messages").size() + 1));
                message.put("booking_id", booking.get("booking_id"));
                message.put("customer_msg", form.getOrDefault("customer_msg", ""));
                message.put("supplier_msg", "");
                message.put("supplier_id", booking.get("booking_supplier_id"));
                message.put("customer_id", booking.get("booking_customer_id"));
                message.put("individual_id", booking.get("booking_supplier_id"));
                tables.get("messages").add(message);
                return ok(status("true", "Message sent"));
            }
            case "CustomerPayment":
                payments.add(new LinkedHashMap<>(form));
                return ok(status("false", "Payment not taken: this server takes no payments").put("payment_status", "unpaid"));
            default:
                return refused(404, "Unknown endpoint " + endpoint);
        }
    }

    private static Answer book(Map<String, String> form) throws Exception {
        Map<String, String> customer = customer(form.get("booking_customer_id"));
        Map<String, String> service = first("services", s -> s.get("services_id").equals(form.get("service_id")));
        if (customer == null || service == null) return refused(404, "Service not available");
        List<Map<String, String>> bookings = tables.get("bookings");
        int id = 0;
        for (Map<String, String> b : bookings) id = Math.max(id, Integer.parseInt(b.get("booking_id")));
        id++;
        Map<String, String> booking = new LinkedHashMap<>();
        booking.put("booking_id", String.valueOf(id));
        booking.put("booking_uid", String.format("ABL%04d", id));
        booking.put("booking_customer_id", customer.get("customer_id"));
        booking.put("service_id", service.get("services_id"));
        booking.put("booking_date", LocalDate.now().toString());
        booking.put("booking_startdate", form.get("bookingdate"));
        booking.put("booking_starttime", form.get("bookingtime"));
        booking.put("booking_stype", service.get("services_name"));
        booking.put("booking_status", "Pending");
        booking.put("booking_address", form.get("booking_address"));
        booking.put("booking_city", form.get("booking_city"));
        booking.put("booking_country", form.get("booking_country"));
        booking.put("booking_zipcode", form.get("booking_zipcode"));
        booking.put("booking_comment", form.get("booking_comment"));
        booking.put("latitude", form.get("latitude"));
        booking.put("longitude", form.get("longitude"));
        booking.put("booking_supplier_id", "");
        booking.put("individual_fname", "");
        booking.put("individual_mobile", "");
        bookings.add(booking);
        return new Answer(200, " " + service.get("services_name") + " ");
    }

    private static Answer bookings(Map<String, String> form, String key, String... statuses) throws Exception {
        JSONArray list = new JSONArray();
        for (Map<String, String> b : where("bookings", b -> b.get("booking_customer_id").equals(form.get("customer_id"))
                && Arrays.asList(statuses).contains(b.get("booking_status")))) {
            list.put(booking(b));
        }
        return ok(status("true", null).put(key, list));
    }

    /** A booking as the app reads it: its fields and the name of its service. */
    private static JSONObject booking(Map<String, String> booking) throws Exception {
        Map<String, String> service = first("services", s -> s.get("services_id").equals(booking.get("service_id")));
        return new JSONObject(booking).put("service_name", service.get("services_name"));
    }

    private static Map<String, String> customer(String id) {
        return first("customers", c -> c.get("customer_id").equals(id));
    }

    /** A customer as the app reads it, without the password. */
    private static JSONObject customer(Map<String, String> customer) throws Exception {
        JSONObject json = new JSONObject(customer);
        json.remove("customer_password");
        return json;
    }

    private static List<Map<String, String>> where(String table, Predicate<Map<String, String>> test) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) if (test.test(row)) found.add(row);
        return found;
    }

    private static Map<String, String> first(String table, Predicate<Map<String, String>> test) {
        List<Map<String, String>> found = where(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONArray list(List<Map<String, String>> rows) throws Exception {
        JSONArray list = new JSONArray();
        for (Map<String, String> row : rows) list.put(new JSONObject(row));
        return list;
    }

    private static JSONObject status(String status, String message) throws Exception {
        JSONObject json = new JSONObject().put("status", status);
        return message == null ? json : json.put("message", message);
    }

    private static Answer ok(JSONObject json) throws Exception {
        return new Answer(200, json.toString());
    }

    private static Answer refused(int code, String message) throws Exception {
        return new Answer(code, status("false", message).toString());
    }
}
