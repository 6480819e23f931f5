/*
 * Declares the Retrofit interface the app uses to reach its backend, one method per relative path,
 * resolved against a base URL set when the interface is built. POST methods send a req object as
 * the request body, and GET methods pass their arguments as query parameters. The reply body is
 * converted into the named res class. Nothing goes out until the returned Call is executed or
 * enqueued, and each Call runs only once, so a retry needs a clone.
 */
package com.elrotix.mytaxi.network;

import com.elrotix.mytaxi.network.req.CancelOrderReq;
import com.elrotix.mytaxi.network.req.ChangeStatusReq;
import com.elrotix.mytaxi.network.req.CheckDriverReq;
import com.elrotix.mytaxi.network.req.FeedbackReq;
import com.elrotix.mytaxi.network.req.LoginReq;
import com.elrotix.mytaxi.network.req.SignUpReq;
import com.elrotix.mytaxi.network.req.TakeCarReq;
import com.elrotix.mytaxi.network.req.TakeMotoReq;
import com.elrotix.mytaxi.network.req.UploadCarReq;
import com.elrotix.mytaxi.network.req.UploadMotoReq;
import com.elrotix.mytaxi.network.res.CancelOrderRes;
import com.elrotix.mytaxi.network.res.ChangeStatusRes;
import com.elrotix.mytaxi.network.res.CheckDriverRes;
import com.elrotix.mytaxi.network.res.CountDriversRes;
import com.elrotix.mytaxi.network.res.FeedbackRes;
import com.elrotix.mytaxi.network.res.GetAddressRes;
import com.elrotix.mytaxi.network.res.GetCarListRes;
import com.elrotix.mytaxi.network.res.GetMotoListRes;
import com.elrotix.mytaxi.network.res.GetStatusRes;
import com.elrotix.mytaxi.network.res.LoginRes;
import com.elrotix.mytaxi.network.res.SignUpRes;
import com.elrotix.mytaxi.network.res.TakeCarRes;
import com.elrotix.mytaxi.network.res.TakeMotoRes;
import com.elrotix.mytaxi.network.res.UploadCarRes;
import com.elrotix.mytaxi.network.res.UploadMotoRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Тут описаны REST запросы к серверу
 */
public interface RestService {
    /**
     * The reply carries only a code and a message, as do the replies of signUp, cancelOrder,
     * changeStatus and feedback, so callers judge the outcome by code.
     */
    @POST("check_driver.php")
    Call<CheckDriverRes> checkDriver(@Body CheckDriverReq checkDriverReq);

    @POST("signup.php")
    Call<SignUpRes> signUp(@Body SignUpReq signUpReq);

    @POST("login.php")
    Call<LoginRes> login(@Body LoginReq loginReq);

    @POST("upload_moto.php")
    Call<UploadMotoRes> uploadMoto(@Body UploadMotoReq uploadMotoReq);

    @POST("cancel_order.php")
    Call<CancelOrderRes> cancelOrder(@Body CancelOrderReq cancelOrderReq);

    @POST("upload_car.php")
    Call<UploadCarRes> uploadCar(@Body UploadCarReq uploadCarReq);

    /**
     * city is appended as a city query parameter. Retrofit leaves out a query parameter whose
     * value is null, so a null city sends no city at all.
     */
    @GET("get_moto_list.php")
    Call<GetMotoListRes> getMotoList(@Query("city") String city);

    @GET("get_car_list.php")
    Call<GetCarListRes> getCarList(@Query("city") String city);

    @POST("take_moto.php")
    Call<TakeMotoRes> takeMoto(@Body TakeMotoReq takeMotoReq);

    @POST("take_car.php")
    Call<TakeCarRes> takeCar(@Body TakeCarReq takeCarReq);

    @POST("change_status.php")
    Call<ChangeStatusRes> changeStatus(@Body ChangeStatusReq changeStatusReq);

    /**
     * The Java argument type is sent under the key typetrans. id is a primitive int, so it is
     * always sent, and an unset id goes out as 0.
     */
    @GET("get_status.php")
    Call<GetStatusRes> getStatus(@Query("typetrans") String type, @Query("id") int id);

    @GET("get_count_drivers.php")
    Call<CountDriversRes> countDrivers(@Query("typetrans") String typetrans, @Query("city") String city);

    /**
     * Unlike the other paths this one has no .php suffix. results is an int and is always sent,
     * while format and geocode are URL-encoded by Retrofit and dropped if null.
     */
    @GET("1.x")
    Call<GetAddressRes> getAddress(@Query("format") String format, @Query("results") int results, @Query("geocode") String geocode);

    @POST("feedback.php")
    Call<FeedbackRes> feedback(@Body FeedbackReq feedbackReq);
}
