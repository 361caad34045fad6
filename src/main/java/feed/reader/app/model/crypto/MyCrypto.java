package feed.reader.app.model.crypto;

import s9.SerializedName;

public class MyCrypto {

    @SerializedName("algorithm")
    public String algorithm;
    @SerializedName("secret_key")
    public String secKey;

}
