/*
 * Parses a services response body into Services objects and appends each one to the static
 * mGridData list of ServicesAdapter, returning the body's status flag. The flag lives in a static
 * field, so it is shared across calls and holds the result of the latest parse.
 */
package com.velvarix.abilect.JSONS;

import com.velvarix.abilect.Adapter.ServicesAdapter;
import com.velvarix.abilect.POJO.Services;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesJson {
    static Services currentService;
    static boolean status;

    /**
     * It is used get the response from api
     *
     * @param ServicesResponse
     * @param Adapter
     * @return status
     */

    public static Boolean getData(String ServicesResponse, ServicesAdapter Adapter) {
        try {
            JSONObject jsonObject = new JSONObject(ServicesResponse);
            // status is read before the list, so a body with status false still has its entries
            // added; a missing or non-boolean status throws and ends in false.
            status = jsonObject.getBoolean("status");

            JSONArray servicecategory = jsonObject.getJSONArray("servicecategory");
            for (int i = 0; i < servicecategory.length(); i++) {

                JSONObject serviceObject = servicecategory.optJSONObject(i);

                String serviceId = serviceObject.getString("services_id");
                String serviceName = serviceObject.getString("services_name");
                String serviceNameFr = serviceObject.getString("service_name_fr");
                String serviceNameDe = serviceObject.getString("service_name_de");
                String serviceImgUrl = serviceObject.getString("icon_img");


                Services services = new Services(serviceName, serviceImgUrl, serviceNameFr, serviceNameDe, serviceId);
                services.setServiceId(serviceId);
                services.setServiceImgUrl(serviceImgUrl);
                services.setServiceName(serviceName);
                services.setServiceNameDe(serviceNameDe);
                services.setServiceNameFr(serviceNameFr);

                // Nothing here clears the list or removes entries on error, so parsing the same
                // body twice adds each service twice, and if the second of three entries lacks
                // icon_img, one Services stays added and false is returned.
                ServicesAdapter.mGridData.add(services);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing list or key, or a body that is not JSON, is a failed parse.
            status = false;
        }
        return status;
    }
}
