/*
 * Holds one ticket comment record of string ids plus customer and supplier message text, set once
 * in the constructor and read only through getters.
 */
package com.velvarix.abilect.POJO;

public class BeanTicketDetail {

    String comments_id, customer_id, supplier_id, customer_msg, supplier_msg, individual_id;

    /**
     * The arguments run comments_id, customer_msg, supplier_msg, supplier_id, customer_id,
     * individual_id, unlike the field order; all are Strings, so a swapped pair still compiles.
     */
    public BeanTicketDetail(String comments_id, String customer_msg, String supplier_msg, String supplier_id, String customer_id, String individual_id) {
        this.comments_id = comments_id;
        this.customer_id = customer_id;
        this.supplier_id = supplier_id;
        this.customer_msg = customer_msg;
        this.supplier_msg = supplier_msg;
        this.individual_id = individual_id;
    }


    public String getComments_id() {
        return comments_id;
    }

    public String getCustomer_msg() {
        return customer_msg;
    }

    public String getSupplier_msg() {
        return supplier_msg;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getIndividual_id() {
        return individual_id;
    }
}
