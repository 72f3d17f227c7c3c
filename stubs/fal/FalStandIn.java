/*
 * Stand-in for fal's servers (queue.fal.run and api.fal.ai), written from FalApi's own calls: fal
 * can't be reached here. It runs no model. Each result is computed from the request's own image
 * and arguments: outpaint adds its margins or zoom border, other image effects are mirrored and
 * recoloured at 1.5 times the input size, and a video is bytes made from the input image.
 *
 *   java stubs/fal/FalStandIn.java <port> <FAL_KEY> [FAL_ADMIN_KEY]
 *
 * listens on 127.0.0.1:<port>. The app is pointed at it by a FalApi whose OkHttpClient sends
 * fal's hosts there.
 */
package fal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class FalStandIn {
    /** USD per image, and per second of video for Kling (doubled with sound). */
    private static final Map<String, Double> PRICES = Map.of(
            "fal-ai/image-apps-v2/age-modify", 0.04,
            "fal-ai/image-apps-v2/expression-change", 0.04,
            "fal-ai/image-apps-v2/hair-change", 0.04,
            "fal-ai/image-apps-v2/outpaint", 0.05,
            "fal-ai/image-apps-v2/perspective", 0.04,
            "fal-ai/image-apps-v2/virtual-try-on", 0.05,
            "fal-ai/image-apps-v2/makeup-application", 0.04,
            "fal-ai/kling-video/v2.6/pro/image-to-video", 0.07);

    private static final class Job {
        final String endpoint;
        final byte[] result;
        final String mime;
        final double price;
        final boolean sync;
        int polls;

        Job(String endpoint, byte[] result, String mime, double price, boolean sync) {
            this.endpoint = endpoint;
            this.result = result;
            this.mime = mime;
            this.price = price;
            this.sync = sync;
        }
    }

    private final HttpServer server;
    private final String falKey;
    private final String adminKey;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private double balance = 10.0;

    public FalStandIn(int port, String falKey, String adminKey) throws IOException {
        this.falKey = falKey;
        this.adminKey = adminKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized double balance() {
        return balance;
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String key = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            boolean user = key.equals("Key " + falKey);
            boolean admin = adminKey != null && key.equals("Key " + adminKey);
            Matcher request = Pattern.compile("/(.+)/requests/([^/]+)(/status)?").matcher(path);
            if (path.startsWith("/files/")) {
                Job job = jobs.get(path.substring(7));
                if (job == null) send(exchange, 404, "text/plain", "unknown file");
                else send(exchange, 200, job.mime, job.result);
            } else if (path.equals("/v1/models/pricing") && method.equals("GET")) {
                if (!user) throw new Refused();
                String endpoint = URLDecoder.decode(query(exchange, "endpoint_id"), StandardCharsets.UTF_8);
                Double price = PRICES.get(endpoint);
                json(exchange, 200, price == null ? "{\"prices\":[]}" : String.format(Locale.ROOT,
                        "{\"prices\":[{\"endpoint_id\":\"%s\",\"unit_price\":%.4f,\"unit\":\"%s\",\"currency\":\"USD\"}]}",
                        endpoint, price, endpoint.contains("video") ? "second" : "image"));
            } else if (path.equals("/v1/account/billing") && method.equals("GET")) {
                if (!admin) throw new Refused();
                json(exchange, 200, String.format(Locale.ROOT,
                        "{\"credits\":{\"current_balance\":%.2f,\"currency\":\"USD\"}}", balance()));
            } else if (path.matches("/v1/models/requests/[^/]+/payloads") && method.equals("DELETE")) {
                if (!admin) throw new Refused();
                Job removed = jobs.remove(path.split("/")[4]);
                json(exchange, removed == null ? 404 : 200, removed == null ? "{\"detail\":\"not found\"}" : "{}");
            } else if (request.matches() && method.equals("GET")) {
                if (!user) throw new Refused();
                Job job = jobs.get(request.group(2));
                if (job == null) json(exchange, 404, "{\"detail\":\"Request not found\"}");
                else if (request.group(3) != null) json(exchange, 200, status(request.group(2), job));
                else json(exchange, 200, response(request.group(2), job));
            } else if (method.equals("POST")) {
                // Any POST path is taken as an endpoint, and an endpoint missing from PRICES is
                // charged 0.05, whereas fal answers an unknown model id with an error.
                if (!user) throw new Refused();
                String id = UUID.randomUUID().toString();
                jobs.put(id, submit(path.substring(1), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                String requestUrl = base() + path + "/requests/" + id;
                json(exchange, 200, "{\"request_id\":\"" + id + "\",\"status_url\":\"" + requestUrl
                        + "/status\",\"response_url\":\"" + requestUrl + "\"}");
            } else {
                json(exchange, 404, "{\"detail\":\"Not found\"}");
            }
        } catch (Refused refused) {
            json(exchange, 401, "{\"detail\":\"Invalid key\"}");
        } catch (Exception error) {
            json(exchange, 400, "{\"detail\":\"" + String.valueOf(error.getMessage()).replace("\"", "'") + "\"}");
        }
    }

    /** Queued on the first poll, in progress on the second, completed from the third on. */
    private synchronized String status(String id, Job job) {
        job.polls++;
        // The state advances with the number of polls, not with time, unlike fal, where a request
        // stays queued or in progress until the model has finished, however often it is polled.
        if (job.polls == 1) return "{\"status\":\"IN_QUEUE\",\"queue_position\":0}";
        if (job.polls == 2) return "{\"status\":\"IN_PROGRESS\",\"logs\":[{\"message\":\"Stand-in rechnet " + id + "\"}]}";
        // Credits fall only when a job's status is polled a third time, so a job that is never
        // polled that far costs nothing here, whereas fal bills a finished request whether or not
        // its status was polled.
        if (job.polls == 3) balance -= job.price;
        return "{\"status\":\"COMPLETED\",\"logs\":[]}";
    }

    private String response(String id, Job job) {
        if (job.mime.startsWith("video/")) {
            return "{\"video\":{\"url\":\"" + base() + "/files/" + id + "\",\"content_type\":\"video/mp4\"}}";
        }
        String url = job.sync
                ? "data:" + job.mime + ";base64," + Base64.getEncoder().encodeToString(job.result)
                : base() + "/files/" + id;
        return "{\"images\":[{\"url\":\"" + url + "\",\"content_type\":\"" + job.mime + "\"}]}";
    }

    private Job submit(String endpoint, String arguments) throws IOException {
        String image = text(arguments, "(?:image_url|start_image_url|person_image_url)");
        if (image == null) throw new IllegalArgumentException("image_url fehlt");
        byte[] input = Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1));
        boolean sync = Pattern.compile("\"sync_mode\"\\s*:\\s*true").matcher(arguments).find();
        Double price = PRICES.getOrDefault(endpoint, 0.05);
        if (endpoint.contains("kling-video")) {
            int seconds = Integer.parseInt(text(arguments, "duration"));
            boolean audio = Pattern.compile("\"generate_audio\"\\s*:\\s*true").matcher(arguments).find();
            ByteArrayOutputStream video = new ByteArrayOutputStream();
            video.write(new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            video.write(input);
            return new Job(endpoint, video.toByteArray(), "video/mp4", price * seconds * (audio ? 2 : 1), false);
        }
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(input));
        if (source == null) throw new IllegalArgumentException("Bild nicht lesbar");
        BufferedImage result;
        if (endpoint.endsWith("/outpaint")) {
            int zoom = number(arguments, "zoom_out_percentage");
            int left = number(arguments, "expand_left") + source.getWidth() * zoom / 200;
            int right = number(arguments, "expand_right") + source.getWidth() * zoom / 200;
            int top = number(arguments, "expand_top") + source.getHeight() * zoom / 200;
            int bottom = number(arguments, "expand_bottom") + source.getHeight() * zoom / 200;
            result = new BufferedImage(source.getWidth() + left + right, source.getHeight() + top + bottom, BufferedImage.TYPE_INT_RGB);
            Graphics2D canvas = result.createGraphics();
            canvas.setColor(new Color(0x2E, 0x8B, 0x57));
            canvas.fillRect(0, 0, result.getWidth(), result.getHeight());
            canvas.drawImage(source, left, top, null);
            canvas.dispose();
        } else {
            int width = source.getWidth() * 3 / 2;
            int height = source.getHeight() * 3 / 2;
            result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = source.getRGB(source.getWidth() - 1 - x * source.getWidth() / width, y * source.getHeight() / height);
                    result.setRGB(x, y, (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF));
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(result, "png", png);
        return new Job(endpoint, png.toByteArray(), "image/png", price, sync);
    }

    /** A string argument, with JSON's escaped slashes undone (enough for data URIs and numbers). */
    private static String text(String json, String name) {
        Matcher match = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return match.find() ? match.group(1).replace("\\/", "/") : null;
    }

    private static int number(String json, String name) {
        Matcher match = Pattern.compile("\"" + name + "\"\\s*:\\s*(\\d+)").matcher(json);
        return match.find() ? Integer.parseInt(match.group(1)) : 0;
    }

    private static String query(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    private static void json(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static final class Refused extends Exception {}

    public static void main(String[] args) throws IOException {
        FalStandIn standIn = new FalStandIn(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
        System.out.println("fal stand-in on http://127.0.0.1:" + standIn.port());
    }
}
