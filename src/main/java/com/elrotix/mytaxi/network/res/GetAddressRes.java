/*
 * Mirrors the nested reply of getAddress so Gson can bind it. response holds a
 * GeoObjectCollection, whose metaDataProperty describes the request and whose featureMember list
 * holds the matches, each wrapping one GeoObject. A GeoObject has a name, a description, a
 * bounding Envelope, a Point and GeocoderMetaData. That metadata's AddressDetails nest Country,
 * AdministrativeArea, SubAdministrativeArea, Locality, Thoroughfare and Premise in turn. Any level
 * is null when the reply omits it, so each step of the chain needs a check before the next is
 * read.
 */
package com.elrotix.mytaxi.network.res;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressRes {

    @SerializedName("response")
    @Expose
    public Response response;

    /**
     * Root of the structured address inside GeocoderMetaData. Its only child is Country, and the
     * rest of the address hangs below it.
     */
    public class AddressDetails {

        @SerializedName("Country")
        @Expose
        public Country country;

    }

    public class AdministrativeArea {

        @SerializedName("AdministrativeAreaName")
        @Expose
        public String administrativeAreaName;
        @SerializedName("SubAdministrativeArea")
        @Expose
        public SubAdministrativeArea subAdministrativeArea;

    }

    /**
     * Wraps the Envelope giving the area a GeoObject covers.
     */
    public class BoundedBy {

        @SerializedName("Envelope")
        @Expose
        public Envelope envelope;

    }

    public class Country {

        @SerializedName("AddressLine")
        @Expose
        public String addressLine;
        @SerializedName("CountryNameCode")
        @Expose
        public String countryNameCode;
        @SerializedName("CountryName")
        @Expose
        public String countryName;
        @SerializedName("AdministrativeArea")
        @Expose
        public AdministrativeArea administrativeArea;

    }

    /**
     * lowerCorner and upperCorner stay as the raw strings of the reply and are not parsed into
     * numbers.
     */
    public class Envelope {

        @SerializedName("lowerCorner")
        @Expose
        public String lowerCorner;
        @SerializedName("upperCorner")
        @Expose
        public String upperCorner;

    }

    public class FeatureMember {

        @SerializedName("GeoObject")
        @Expose
        public GeoObject geoObject;

    }

    public class GeoObject {

        @SerializedName("metaDataProperty")
        @Expose
        public MetaDataProperty_ metaDataProperty;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("boundedBy")
        @Expose
        public BoundedBy boundedBy;
        @SerializedName("Point")
        @Expose
        public Point_ point;

    }

    /**
     * A missing featureMember key leaves the list null, while an empty array gives an empty list,
     * so both cases need handling before indexing.
     */
    public class GeoObjectCollection {

        @SerializedName("metaDataProperty")
        @Expose
        public MetaDataProperty metaDataProperty;
        @SerializedName("featureMember")
        @Expose
        public List<FeatureMember> featureMember = null;

    }

    /**
     * text, kind and precision are kept as plain strings. AddressDetails gives the same address
     * split into nested parts.
     */
    public class GeocoderMetaData {

        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("kind")
        @Expose
        public String kind;
        @SerializedName("precision")
        @Expose
        public String precision;
        @SerializedName("AddressDetails")
        @Expose
        public AddressDetails addressDetails;

    }

    /**
     * found and results arrive as strings even though getAddress sends results as an int, so
     * comparing counts needs a parse first.
     */
    public class GeocoderResponseMetaData {

        @SerializedName("request")
        @Expose
        public String request;
        @SerializedName("found")
        @Expose
        public String found;
        @SerializedName("results")
        @Expose
        public String results;
        @SerializedName("Point")
        @Expose
        public Point point;

    }

    public class Locality {

        @SerializedName("LocalityName")
        @Expose
        public String localityName;
        @SerializedName("Thoroughfare")
        @Expose
        public Thoroughfare thoroughfare;

    }

    /**
     * MetaDataProperty holds request metadata for the whole collection. MetaDataProperty_ holds
     * per-object GeocoderMetaData, although both bind the JSON key metaDataProperty.
     */
    public class MetaDataProperty {

        @SerializedName("GeocoderResponseMetaData")
        @Expose
        public GeocoderResponseMetaData geocoderResponseMetaData;

    }

    public class MetaDataProperty_ {

        @SerializedName("GeocoderMetaData")
        @Expose
        public GeocoderMetaData geocoderMetaData;

    }

    /**
     * pos is one string, not separate numbers, so coordinates have to be parsed out of it.
     */
    public class Point {

        @SerializedName("pos")
        @Expose
        public String pos;

    }

    /**
     * Point_ has the same single pos field as Point. GeoObject uses Point_, while
     * GeocoderResponseMetaData uses Point.
     */
    public class Point_ {

        @SerializedName("pos")
        @Expose
        public String pos;

    }

    public class Premise {

        @SerializedName("PremiseNumber")
        @Expose
        public String premiseNumber;

    }

    /**
     * Sole child of the root response key. Its GeoObjectCollection is where the results start.
     */
    public class Response {

        @SerializedName("GeoObjectCollection")
        @Expose
        public GeoObjectCollection geoObjectCollection;

    }

    public class SubAdministrativeArea {

        @SerializedName("SubAdministrativeAreaName")
        @Expose
        public String subAdministrativeAreaName;
        @SerializedName("Locality")
        @Expose
        public Locality locality;

    }

    /**
     * Street level of the address. Premise below it holds PremiseNumber as a string.
     */
    public class Thoroughfare {

        @SerializedName("ThoroughfareName")
        @Expose
        public String thoroughfareName;
        @SerializedName("Premise")
        @Expose
        public Premise premise;

    }
}
