/*
 * Stand-in for OMDb (http://www.omdbapi.com), which can't be reached here. It answers the two requests
 * WebActivity makes from the movies in stubs/movies.tsv:
 *   ?s=TEXT  {"Search":[{"Title","imdbID","Poster"}...]} for each title holding TEXT (case ignored),
 *            or {"Response":"False","Error":"Movie not found!"} when none does;
 *   ?i=ID    that movie's full record, or an answer without it for an unknown ID;
 * and serves stubs/poster.png for the poster URLs (/posters/ID.png) that its records name.
 * The app reaches it as its HTTP proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 * Run from the project's folder: java stubs/OmdbStub.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OmdbStub
{
    private static final String[] FIELDS = {"imdbID", "Title", "Year", "Director", "Actors", "imdbRating", "Plot"};
    private static final String NOT_FOUND = "{\"Response\":\"False\",\"Error\":\"Movie not found!\"}";

    public static void main(String[] args) throws IOException
    {
        List<String[]> movies = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", "movies.tsv")))
            if (!line.startsWith(FIELDS[0]) && !line.isBlank())
                movies.add(line.split("\t"));
        byte[] poster = Files.readAllBytes(Path.of("stubs", "poster.png"));

        // Through a proxy the request line holds the whole URL; the server routes it by its path.
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/posters/"))
            {
                send(exchange, "image/png", poster);
                return;
            }
            String search = param(exchange, "s"), id = param(exchange, "i");
            StringBuilder json = new StringBuilder();
            for (String[] movie : movies)
            {
                if (search != null && movie[1].toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
                    json.append(json.length() == 0 ? "{\"Search\":[" : ",").append(object(movie, 1, 0));
                else if (id != null && movie[0].equals(id))
                    json.append(object(movie, 0, 1, 2, 3, 4, 5, 6));
            }
            if (search != null && json.length() > 0)
                json.append("],\"Response\":\"True\"}");
            send(exchange, "application/json", (json.length() > 0 ? json.toString() : NOT_FOUND).getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("OMDb stand-in listening on port " + args[0]);
    }

    /**
     * a JSON object of the given fields of a movie, and its poster URL
     */
    private static String object(String[] movie, int... fields)
    {
        StringBuilder json = new StringBuilder("{");
        for (int field : fields)
            json.append(quote(FIELDS[field])).append(':').append(quote(movie[field])).append(',');
        return json.append("\"Poster\":").append(quote("http://www.omdbapi.com/posters/" + movie[0] + ".png")).append('}').toString();
    }

    private static String quote(String text)
    {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray())
        {
            if (c == '"' || c == '\\')
                json.append('\\').append(c);
            else if (c < ' ')
                json.append(String.format("\\u%04x", (int) c));
            else
                json.append(c);
        }
        return json.append('"').toString();
    }

    /**
     * the decoded value of a query parameter (%20 read as a space), or null
     */
    private static String param(HttpExchange exchange, String name)
    {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
