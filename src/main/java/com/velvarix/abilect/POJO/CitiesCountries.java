/*
 * Mutable pair of a city and a country string, both null until their setters are called.
 */
package com.velvarix.abilect.POJO;

public class CitiesCountries {

    String citiy;
    String country;

    public String getCitiy() {
        return citiy;
    }

    public void setCitiy(String citiy) {
        this.citiy = citiy;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
