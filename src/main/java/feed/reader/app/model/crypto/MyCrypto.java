/*
 * Gson model that holds an algorithm name and a secret_key value, both as strings.
 */
package feed.reader.app.model.crypto;

import com.google.gson.annotations.SerializedName;

public class MyCrypto {

    @SerializedName("algorithm")
    public String algorithm;
    @SerializedName("secret_key")
    public String secKey;

}
