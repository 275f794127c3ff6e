/*
 * Stand-in for the app's backends, which can't be had here: reads the request bodies the app sends
 * them (URL-encoded forms, multipart forms with one file part, JSON objects).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Forms {

    /** A file part: the name it was sent under, its content type and bytes. */
    record Upload(String fileName, String contentType, byte[] bytes) {
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static Forms parse(String contentType, byte[] body) {
        Forms form = new Forms();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (m.find()) {
                form.readMultipart(m.group(1), body);
            }
        } else if (type.startsWith("application/json")) {
            form.readJson(new String(body, StandardCharsets.UTF_8));
        } else {
            form.readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The field's value, trimmed; "" when it is missing or is the text the app sends for null. */
    String get(String name) {
        String value = fields.get(name);
        return value == null || value.trim().equalsIgnoreCase("null") ? "" : value.trim();
    }

    private void readUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readJson(String text) {
        if (text.isBlank()) {
            return;
        }
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
            if (!e.getValue().isJsonNull()) {
                fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
    }

    /** Splits the body at the boundary lines; each part is its headers, a blank line, its content. */
    private void readMultipart(String boundary, byte[] body) {
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            start = text.indexOf("\r\n", start) + 2;
            int end = text.indexOf("\r\n" + delimiter, start);
            if (start < 2 || end < 0) {
                break;
            }
            readPart(text.substring(start, end));
            at = end + 2;
        }
    }

    private void readPart(String part) {
        int split = part.indexOf("\r\n\r\n");
        if (split < 0) {
            return;
        }
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : part.substring(0, split).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                Matcher n = NAME.matcher(value);
                name = n.find() ? n.group(1) : null;
                Matcher f = FILE_NAME.matcher(value);
                fileName = f.find() ? f.group(1) : null;
            } else if (header.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
        if (fileName != null) {
            String decoded = URLDecoder.decode(fileName, StandardCharsets.UTF_8);
            files.put(name, new Upload(decoded.isEmpty() ? "file" : decoded, type, content));
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }
}
