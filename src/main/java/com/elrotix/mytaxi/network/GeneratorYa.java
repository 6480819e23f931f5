package com.elrotix.mytaxi.network;

/**
 * Builds RestService on the geocoder, whose only path is 1.x. The base URL is the system
 * property mytaxi.geocoder, read at each call, by default a server on this machine.
 */
public class GeneratorYa {

    public static <S> S createService(Class<S> serviceClass) {
        return ServiceGenerator.create(System.getProperty("mytaxi.geocoder", "http://localhost:8081/"), serviceClass);
    }
}
