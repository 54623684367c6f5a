/*
 * Holds one service's id, name in three languages and icon image URL as strings, set in the
 * constructor and each replaceable later through its own setter.
 */
package com.velvarix.abilect.POJO;

public class Services {

    String serviceName, serviceImgUrl, serviceNameFr, serviceNameDe, serviceId;

    /**
     * The id is the last argument, after the name, image URL, French name and German name; all
     * five are Strings, so a wrong order still compiles.
     */
    public Services(String serviceName, String serviceImgUrl, String serviceNameFr, String serviceNameDe, String serviceId) {
        this.serviceName = serviceName;
        this.serviceImgUrl = serviceImgUrl;
        this.serviceNameFr = serviceNameFr;
        this.serviceNameDe = serviceNameDe;
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceImgUrl() {
        return serviceImgUrl;
    }

    public void setServiceImgUrl(String serviceImgUrl) {
        this.serviceImgUrl = serviceImgUrl;
    }

    public String getServiceNameFr() {
        return serviceNameFr;
    }

    public void setServiceNameFr(String serviceNameFr) {
        this.serviceNameFr = serviceNameFr;
    }

    public String getServiceNameDe() {
        return serviceNameDe;
    }

    public void setServiceNameDe(String serviceNameDe) {
        this.serviceNameDe = serviceNameDe;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * A setter changes the object in place, so a Services already held in a list shows the new
     * value wherever that list is read.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
