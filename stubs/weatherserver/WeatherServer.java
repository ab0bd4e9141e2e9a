/*
 * Weather stand-in: one small HTTP server on 127.0.0.1 that takes the place of the two outside
 * services the weather card calls, OpenWeatherMap (data/2.5/weather and data/2.5/forecast/daily,
 * by lat/lon or id, metric figures) and Geonames (searchJSON by name prefix and timezoneJSON).
 * Every answer is worked out from the cities in cities.csv beside this file: the nearest city for
 * a lat/lon, the city of an id, the cities whose name starts with the text, and the zone offsets
 * and local times from java.time. Point the app at it with the system properties
 * asap.weather.url and asap.geonames.url set to url().
 */
package weatherserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    public static final String CITIES = "stubs/weatherserver/cities.csv";

    private static final DateTimeFormatter GEONAMES_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Condition id → main, description and icon (without the d/n suffix), as OpenWeatherMap names them. */
    private static final Map<Integer, String[]> CONDITIONS = new HashMap<>();

    static {
        CONDITIONS.put(211, new String[]{"Thunderstorm", "thunderstorm", "11"});
        CONDITIONS.put(500, new String[]{"Rain", "light rain", "10"});
        CONDITIONS.put(501, new String[]{"Rain", "moderate rain", "10"});
        CONDITIONS.put(520, new String[]{"Rain", "light intensity shower rain", "09"});
        CONDITIONS.put(521, new String[]{"Rain", "shower rain", "09"});
        CONDITIONS.put(600, new String[]{"Snow", "light snow", "13"});
        CONDITIONS.put(701, new String[]{"Mist", "mist", "50"});
        CONDITIONS.put(800, new String[]{"Clear", "clear sky", "01"});
        CONDITIONS.put(801, new String[]{"Clouds", "few clouds", "02"});
        CONDITIONS.put(802, new String[]{"Clouds", "scattered clouds", "03"});
        CONDITIONS.put(803, new String[]{"Clouds", "broken clouds", "04"});
        CONDITIONS.put(804, new String[]{"Clouds", "overcast clouds", "04"});
    }

    private final List<String[]> mCities = new ArrayList<>();
    private final HttpServer mServer;
    private final Gson mGson = new Gson();

    /** Starts serving on 127.0.0.1; port 0 picks a free one. */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    private WeatherServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(CITIES), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                mCities.add(line.split(","));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Only id, lat, lon or lng, name_startsWith and maxRows are ever looked up, so appid,
        // username, units and cnt change nothing; OpenWeatherMap needs a valid appid and gives
        // kelvin unless units=metric, its daily forecast returns cnt days, and Geonames needs a
        // username.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Object body;
        String[] city = null;
        // An id also picks the city for timezoneJSON here, which Geonames answers only by lat and
        // lng.
        if (query.containsKey("id")) {
            for (String[] c : mCities) {
                if (c[0].equals(query.get("id"))) {
                    city = c;
                }
            }
        } else if (query.containsKey("lat")) {
            city = nearest(Double.parseDouble(query.get("lat")),
                    Double.parseDouble(query.containsKey("lon") ? query.get("lon") : query.get("lng")));
        }
        switch (exchange.getRequestURI().getPath()) {
            case "/data/2.5/weather":
                body = city == null ? null : currentWeather(city);
                break;
            case "/data/2.5/forecast/daily":
                body = city == null ? null : forecast(city);
                break;
            case "/timezoneJSON":
                body = city == null ? null : timeZone(city);
                break;
            case "/searchJSON":
                body = search(query.get("name_startsWith"), Integer.parseInt(query.get("maxRows")));
                break;
            default:
                body = null;
        }
        Map<String, Object> notFound = new LinkedHashMap<>();
        notFound.put("cod", "404");
        notFound.put("message", "city not found");
        byte[] bytes = mGson.toJson(body == null ? notFound : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] c : mCities) {
            double dLat = Math.toRadians(Double.parseDouble(c[5]) - lat);
            double dLon = Math.toRadians(Double.parseDouble(c[6]) - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(Double.parseDouble(c[5]))) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = c;
            }
        }
        return best;
    }

    private static ZonedDateTime localTime(String[] city, String time) {
        ZoneId zone = ZoneId.of(city[7]);
        return ZonedDateTime.of(LocalDate.now(zone), LocalTime.parse(time), zone);
    }

    private static Map<String, Object> condition(String id, boolean day) {
        String[] c = CONDITIONS.get(Integer.parseInt(id));
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("id", Integer.parseInt(id));
        weather.put("main", c[0]);
        weather.put("description", c[1]);
        weather.put("icon", c[2] + (day ? "d" : "n"));
        return weather;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private Map<String, Object> currentWeather(String[] c) {
        long now = System.currentTimeMillis() / 1000;
        // Sunrise and sunset are the csv's fixed local clock times put on today's date, so they
        // stay the same all year; OpenWeatherMap gives them for the actual day.
        long sunrise = localTime(c, c[13]).toEpochSecond();
        long sunset = localTime(c, c[14]).toEpochSecond();
        String[] today = c[15].split(" ")[0].split("/");
        return map("coord", map("lon", Double.parseDouble(c[6]), "lat", Double.parseDouble(c[5])),
                "weather", Arrays.asList(condition(c[9], now >= sunrise && now < sunset)),
                "main", map("temp", Double.parseDouble(c[8]), "temp_min", Double.parseDouble(today[1]),
                        "temp_max", Double.parseDouble(today[0]), "humidity", Integer.parseInt(c[12])),
                "wind", map("speed", Double.parseDouble(c[10]), "deg", Double.parseDouble(c[11])),
                "dt", now,
                "sys", map("country", c[2], "sunrise", sunrise, "sunset", sunset),
                "id", Integer.parseInt(c[0]), "name", c[1], "cod", 200);
    }

    /** One entry a day from today in the city's zone; dt is noon UTC of that day, as OpenWeatherMap gives it. */
    private Map<String, Object> forecast(String[] c) {
        LocalDate date = LocalDate.now(ZoneId.of(c[7]));
        List<Object> list = new ArrayList<>();
        for (String day : c[15].split(" ")) {
            String[] f = day.split("/");
            list.add(map("dt", date.atTime(12, 0).toEpochSecond(ZoneOffset.UTC),
                    "temp", map("min", Double.parseDouble(f[1]), "max", Double.parseDouble(f[0])),
                    "weather", Arrays.asList(condition(f[2], true))));
            date = date.plusDays(1);
        }
        return map("city", map("id", Integer.parseInt(c[0]), "name", c[1], "country", c[2]),
                "cnt", list.size(), "list", list);
    }

    /** Geonames gives local times as text and the offsets in hours: gmtOffset on 1 January, dstOffset on 1 July. */
    private Map<String, Object> timeZone(String[] c) {
        ZoneId zone = ZoneId.of(c[7]);
        ZonedDateTime now = ZonedDateTime.now(zone);
        int year = now.getYear();
        return map("timezoneId", c[7], "countryCode", c[2], "countryName", c[3],
                "lat", Double.parseDouble(c[5]), "lng", Double.parseDouble(c[6]),
                "time", now.format(GEONAMES_TIME),
                "sunrise", localTime(c, c[13]).format(GEONAMES_TIME),
                "sunset", localTime(c, c[14]).format(GEONAMES_TIME),
                "rawOffset", hours(zone.getRules().getStandardOffset(now.toInstant())),
                "gmtOffset", hours(zone.getRules().getOffset(LocalDate.of(year, 1, 1).atStartOfDay(zone).toInstant())),
                "dstOffset", hours(zone.getRules().getOffset(LocalDate.of(year, 7, 1).atStartOfDay(zone).toInstant())));
    }

    private static double hours(ZoneOffset offset) {
        return offset.getTotalSeconds() / 3600.0;
    }

    private Map<String, Object> search(String prefix, int maxRows) {
        List<Object> geonames = new ArrayList<>();
        for (String[] c : mCities) {
            if (geonames.size() < maxRows && prefix != null
                    && c[1].toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
                geonames.add(map("geonameId", Integer.parseInt(c[0]), "name", c[1], "toponymName", c[1],
                        "lat", c[5], "lng", c[6], "countryCode", c[2], "countryName", c[3], "adminName1", c[4]));
            }
        }
        return map("totalResultsCount", geonames.size(), "geonames", geonames);
    }
}
