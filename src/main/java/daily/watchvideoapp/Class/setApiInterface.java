/*
 * Retrofit interface in which every method builds a Call that posts form-encoded fields to the URL
 * given as its first argument; @Url takes the place of the client's base URL path. Each call
 * returns the raw response body, and callers parse it themselves (LoginActivity reads it as JSON).
 * Nothing is sent until the Call is enqueued or executed. Retrofit leaves out a field whose value
 * is null.
 */
package daily.watchvideoapp.Class;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server calls. Each is a form POST to the full endpoint URL given first (from native-lib);
 * the field names are the ones the server reads.
 */
public interface setApiInterface {

    /**
     * Posts the category and type fields.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFullScreenVideoApi(@Url String url,
                                              @Field("category") String category,
                                              @Field("type") String type);

    /**
     * Posts only the type field.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCategoryVideoApi(@Url String url,
                                            @Field("type") String type);

    /**
     * Posts only the type field, like the category call, to a different URL.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLanguageVideoApi(@Url String url,
                                            @Field("type") String type);

    /**
     * Posts a point value, mobile number and type, all as text.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPointApi(@Url String url,
                                    @Field("point") String point,
                                    @Field("mobile") String mobile,
                                    @Field("type") String type);

    /**
     * Login request: LoginActivity passes the device's ANDROID_ID as device_id and an email that
     * may be empty.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLoginApi(@Url String url,
                                    @Field("mobile") String mobile,
                                    @Field("device_id") String device_id,
                                    @Field("email") String email);

    /**
     * Posts the mobile number together with the OTP to be checked.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postVerifyOtpApi(@Url String url,
                                        @Field("mobile") String mobile,
                                        @Field("otp") String otp);

    /**
     * Ten payment fields, each sent under exactly the upper-case name written here; Retrofit
     * URL-encodes the values.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPaytmApi(@Url String url,
                                    @Field("MID") String MID,
                                    @Field("ORDER_ID") String ORDER_ID,
                                    @Field("CUST_ID") String CUST_ID,
                                    @Field("MOBILE_NO") String MOBILE_NO,
                                    @Field("EMAIL") String EMAIL,
                                    @Field("CHANNEL_ID") String CHANNEL_ID,
                                    @Field("TXN_AMOUNT") String TXN_AMOUNT,
                                    @Field("WEBSITE") String WEBSITE,
                                    @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID,
                                    @Field("CALLBACK_URL") String CALLBACK_URL);

    /**
     * Posts the payment result fields, with the point value and mobile number added to them.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPaytmCallBackApi(@Url String url,
                                            @Field("STATUS") String STATUS,
                                            @Field("ORDERID") String ORDERID,
                                            @Field("TXNAMOUNT") String TXNAMOUNT,
                                            @Field("TXNDATE") String TXNDATE,
                                            @Field("TXNID") String TXNID,
                                            @Field("MOBILE_NO") String MOBILE_NO,
                                            @Field("point") String point,
                                            @Field("CURRENCY") String CURRENCY);
}
