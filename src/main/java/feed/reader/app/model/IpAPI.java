/*
 * Gson model for an IP lookup reply: the queried address, the country name and the country code.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class IpAPI {

    @SerializedName("query")
    public String query;
    @SerializedName("country")
    public String country;
    @SerializedName("countryCode")
    public String countryCode;

}
