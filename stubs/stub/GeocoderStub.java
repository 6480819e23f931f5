/*
 * Answers only path 1.x with a geocode of two numbers, longitude first, and returns null
 * otherwise. Unlike a real geocoder it does no address lookup. It names whichever of six fixed
 * cities is nearest, squaring the latitude gap and the longitude gap scaled by cos latitude. It
 * then builds the address line from that city and the point, printed to five places.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the geocoder that MapActivity asks through GeneratorYa (path 1.x). It names the
 * nearest city of a small table and writes an address line from that city and the point.
 * Start alone: main with a port (8081 by default).
 */
public class GeocoderStub extends StubServer {

    private static final Object[][] CITIES = {
            {"Пермь", "Пермский край", 58.0105, 56.2502},
            {"Москва", "Москва", 55.7558, 37.6173},
            {"Санкт-Петербург", "Санкт-Петербург", 59.9343, 30.3351},
            {"Екатеринбург", "Свердловская область", 56.8389, 60.6057},
            {"Казань", "Республика Татарстан", 55.7963, 49.1088},
            {"Новосибирск", "Новосибирская область", 55.0084, 82.9357},
    };

    public static void main(String[] args) throws Exception {
        System.out.println(new GeocoderStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8081));
    }

    @Override
    public JsonObject answer(String path, Map<String, String> query, JsonObject body) {
        String[] geocode = query.containsKey("geocode") ? query.get("geocode").split(",") : new String[0];
        if (!path.equals("1.x") || geocode.length != 2) return null;
        double lon, lat;
        try {
            lon = Double.parseDouble(geocode[0]);
            lat = Double.parseDouble(geocode[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        Object[] city = CITIES[0];
        double best = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = (Double) c[2] - lat;
            double dLon = ((Double) c[3] - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                city = c;
            }
        }
        String line = String.format(Locale.US, "Россия, %s, точка %.5f, %.5f", city[0], lat, lon);

        JsonObject locality = new JsonObject();
        locality.addProperty("LocalityName", (String) city[0]);
        JsonObject sub = new JsonObject();
        sub.add("Locality", locality);
        JsonObject area = new JsonObject();
        area.addProperty("AdministrativeAreaName", (String) city[1]);
        area.add("SubAdministrativeArea", sub);
        JsonObject country = new JsonObject();
        country.addProperty("AddressLine", line);
        country.addProperty("CountryName", "Россия");
        country.addProperty("CountryNameCode", "RU");
        country.add("AdministrativeArea", area);
        JsonObject details = new JsonObject();
        details.add("Country", country);
        JsonObject meta = new JsonObject();
        meta.addProperty("text", line);
        meta.addProperty("kind", "locality");
        meta.add("AddressDetails", details);
        JsonObject metaProperty = new JsonObject();
        metaProperty.add("GeocoderMetaData", meta);
        JsonObject point = new JsonObject();
        point.addProperty("pos", lon + " " + lat);
        JsonObject geoObject = new JsonObject();
        geoObject.add("metaDataProperty", metaProperty);
        geoObject.addProperty("name", line);
        geoObject.add("Point", point);
        JsonObject member = new JsonObject();
        member.add("GeoObject", geoObject);
        JsonArray members = new JsonArray();
        members.add(member);
        JsonObject collection = new JsonObject();
        collection.add("featureMember", members);
        JsonObject response = new JsonObject();
        response.add("GeoObjectCollection", collection);
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root;
    }
}
