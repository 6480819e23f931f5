/*
 * Shared string constants for the app. Most of them hold their own name and serve as keys. For
 * example, LoginActivity writes the signed-in driver's profile under IN_APP, ID_DRIVER, LOGIN,
 * NAME and similar keys. Interface fields are implicitly public static final, so any class can
 * read them through Const.
 */
package com.elrotix.mytaxi;

public interface Const {
    String LOGIN = "LOGIN";
    String NAME = "NAME";
    String PHONE_DRIVER = "PHONE_DRIVER";
    String IN_APP = "IN_APP";
    String ID_DRIVER = "ID_DRIVER";
    String TYPETRANS = "TYPETRANS";
    String TIME_CANCEL = "TIME_CANCEL";
    String DAY_NIGHT = "DAY_NIGHT";

    String FROM_NAME = "FROM_NAME";
    String TO_NAME = "TO_NAME";

    String ID_DRIVER_IN_ORDER = "ID_DRIVER_IN_ORDER";

    String TURBO = "TURBO";
    String TURBO_NAME = "TURBO_NAME";
    String HELMET = "HELMET";
    String ZOO = "ZOO";
    String ZOO_NAME = "ZOO_NAME";

    String ID_ORDER = "ID_ORDER";
    String PHONE_ORDER = "PHONE_ORDER";

    String REG_LOGIN = "REG_LOGIN";

    String TRANSPORT = "TRANSPORT";
    String COLOR = "COLOR";
    String NUMBER = "NUMBER";
    String STATUS = "STATUS";
    String CITY_DRIVER = "CITY_DRIVER";

    String REG_CITY_DRIVER = "REG_CITY_DRIVER";
    String REG_PHONE_DRIVER = "REG_PHONE_DRIVER";
    String REG_NAME = "REG_NAME";
    String MINUTES = "MINUTES";
    String SUM = "SUM";
    String KM = "KM";

    /**
     * Unlike the keys around them, these two hold Russian display text naming the motorcycle and
     * car transport types.
     */
    String CONST_MOTO = "Мотоцикл";
    String CONST_CAR = "Автомобиль";

    String CITY_ORDER = "CITY_ORDER";
    /**
     * Russian display text for "right now", a shown value rather than a key name.
     */
    String CONST_NOW = "Прямо сейчас";

    /**
     * LoginActivity passes this to getSharedPreferences with MODE_PRIVATE as the name of the
     * preferences file itself, not as a key inside it.
     */
    String FILE_NAME = "FILE_NAME";
    String LAST_X = "LAST_X";
    String LAST_Y = "LAST_Y";
    String FROM_X = "FROM_X";
    String FROM_Y = "FROM_Y";
    String TO_X = "TO_X";
    String TO_Y = "TO_Y";

    String INTENT_POINT = "INTENT_POINT";
    String BACK = "BACK";
    String TAKE_ORDER = "TAKE_ORDER";
    String WHEN_RIDE = "WHEN_RIDE";

    String BACK_NAME = "BACK_NAME";
    String WEIGHT = "WEIGHT";
    String HEIGHT = "HEIGHT";
    String GENDER = "GENDER";
}
