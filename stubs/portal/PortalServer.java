/*
 * Serves HTTP on a free loopback port, one daemon thread per connection: it reads the request
 * line, then headers up to a blank line, then a body of Content-Length bytes, and routes by path.
 * Login checks an HMAC-SHA256 signature made with the app's key, issues a random token and offers
 * each plug-in version the client did not list. Plug-in files, preload and login need no token;
 * every other path needs a login token in x-token, else it gets resultCode 000002. Orders are kept
 * in memory by tradeNo, and each request is recorded for received().
 */
package portal;

import com.elrotec.framework.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing and sign-in portal, which can't be had here: a small HTTP server on
 * 127.0.0.1 at a free port that answers the plug-in's /OneServer/sdk/ paths from their input. It
 * authorises no product and marks no order paid. Header names go out exactly as written.
 */
public class PortalServer {
    private static final String SDK = "/OneServer/sdk";

    private final Map<String, String> appKeys;
    private final Map<String, JSONObject> catalogue;
    private final Map<String, byte[]> pluginFiles = new LinkedHashMap<String, byte[]>();
    private final Map<String, String> pluginVersions = new LinkedHashMap<String, String>();
    private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private ServerSocket socket;
    private boolean forced;

    /**
     * @param appKeys   the apps it knows: app id to app key
     * @param catalogue its products: each a JSON object with at least productId
     */
    public PortalServer(Map<String, String> appKeys, List<JSONObject> catalogue) throws JSONException {
        this.appKeys = appKeys;
        this.catalogue = new LinkedHashMap<String, JSONObject>();
        for (JSONObject product : catalogue) {
            this.catalogue.put(product.getString("productId"), product);
        }
    }

    /** A plug-in file it offers as an upgrade to clients that lack this version. */
    public void offerPlugin(String name, String version, byte[] file) {
        pluginVersions.put(name, version);
        pluginFiles.put(name + "-" + version, file);
    }

    /** Whether the upgrades it offers are forced (mndtryUpdt "1") rather than reminders ("0"). */
    public void setForcedUpgrade(boolean forced) {
        this.forced = forced;
    }

    public PortalServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "portal-request");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "portal");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** "METHOD path body" of each request, oldest first. */
    public List<String> received() {
        return new ArrayList<String>(received);
    }

    /** Whether the product may be used: never, here. */
    protected boolean isAuthorised(String productId) {
        return false;
    }

    /** The trade status of a recorded order: "1", not paid, here. */
    protected String tradeStatus(JSONObject order) {
        return "1";
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> head = new LinkedHashMap<String, String>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                head.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            String length = head.get("Content-Length");
            byte[] body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
            String text = new String(body, StandardCharsets.UTF_8);
            String path = requestLine[1];
            received.add(requestLine[0] + " " + path + " " + text);
            Map<String, String> replyHead = new LinkedHashMap<String, String>();
            byte[] reply = route(path, head, text, replyHead);
            OutputStream out = s.getOutputStream();
            StringBuilder sb = new StringBuilder(reply == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n");
            reply = reply == null ? new byte[0] : reply;
            for (Map.Entry<String, String> h : replyHead.entrySet()) {
                sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            sb.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            out.write(reply);
            out.flush();
        } catch (IOException | RuntimeException | JSONException e) {
            System.err.println("portal: " + e);
        }
    }

    private byte[] route(String path, Map<String, String> head, String body, Map<String, String> replyHead)
            throws JSONException {
        if (path.startsWith(SDK + "/plugin/")) {
            return pluginFiles.get(path.substring((SDK + "/plugin/").length()));
        }
        if (path.equals(SDK + "/preload")) {
            return "<html><body></body></html>".getBytes(StandardCharsets.UTF_8);
        }
        JSONObject answer = new JSONObject();
        if (path.equals(SDK + "/login")) {
            login(body, head, answer, replyHead);
        } else if (!tokens.contains(String.valueOf(head.get("x-token")))) {
            answer.put("resultCode", "000002");
        } else if (path.equals(SDK + "/order")) {
            return order(head);
        } else if (path.equals(SDK + "/authPermission")) {
            authPermission(new JSONObject(body), answer);
        } else if (path.equals(SDK + "/queryOrder")) {
            JSONObject order = orders.get(new JSONObject(body).optString("tradeNo"));
            if (order == null) {
                answer.put("resultCode", "000400");
            } else {
                answer.put("resultCode", "000000");
                for (String key : new String[] {"tradeNo", "amount", "productId", "productName", "note"}) {
                    answer.put(key, order.optString(key));
                }
                answer.put("tradeStatus", tradeStatus(order));
            }
        } else if (path.equals(SDK + "/statistics")) {
            answer.put("resultCode", "000000");
        } else {
            return null;
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void login(String body, Map<String, String> head, JSONObject answer, Map<String, String> replyHead)
            throws JSONException {
        JSONObject request = new JSONObject(body);
        String appKey = appKeys.get(request.optString("appId"));
        if (appKey == null) {
            answer.put("resultCode", "000200");
            return;
        }
        if (!sign(appKey, body, request.optString("nonceCreateTime")).equals(head.get("x-sign"))) {
            answer.put("resultCode", "000101");
            return;
        }
        answer.put("resultCode", "000000");
        JSONArray offered = new JSONArray();
        String offeredVersion = null;
        for (Map.Entry<String, String> plugin : pluginVersions.entrySet()) {
            if (!hasPlugin(request.optJSONArray("pluginInfos"), plugin.getKey(), plugin.getValue())) {
                String file = plugin.getKey() + "-" + plugin.getValue();
                offered.put(new JSONObject().put("name", plugin.getKey()).put("version", plugin.getValue())
                        .put("url", "http://127.0.0.1:" + getPort() + SDK + "/plugin/" + file)
                        .put("hash", sha256(pluginFiles.get(file))));
                offeredVersion = plugin.getValue();
            }
        }
        if (offered.length() > 0) {
            answer.put("sdkUpdateVersion", offeredVersion);
            answer.put("upgradeInfo", new JSONObject().put("mndtryUpdt", forced ? "1" : "0").put("pluginInfos", offered));
        }
        String token = random(32);
        tokens.add(token);
        // The device's user: the box's own id when it sent one, else one made from the app and mac.
        String userId = head.get("x-userId");
        replyHead.put("x-userId", userId == null || userId.isEmpty() ? "user-"
                + sha256((request.optString("appId") + request.optString("macAddr")).getBytes(StandardCharsets.UTF_8))
                        .substring(0, 8) : userId);
        replyHead.put("x-token", token);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        replyHead.put("x-tokenExpiredTime", format.format(new Date(System.currentTimeMillis() + 3600000L)));
        replyHead.put("x-signType", "HMACSHA256");
        replyHead.put("x-sign", sign(appKey, answer.toString(), ""));
    }

    private void authPermission(JSONObject request, JSONObject answer) throws JSONException {
        String productId = request.optString("productId");
        answer.put("resultCode", isAuthorised(productId) ? "000000" : "000201");
        JSONArray infos = new JSONArray();
        if (catalogue.containsKey(productId)) {
            infos.put(catalogue.get(productId));
        }
        answer.put("productInfos", infos);
    }

    /** Records the order from x-payInfo, unpaid, and answers a page whose button closes it. */
    private byte[] order(Map<String, String> head) throws JSONException {
        JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(head.get("x-payInfo")),
                StandardCharsets.UTF_8));
        JSONObject product = catalogue.get(order.optString("productId"));
        order.put("productName", product == null ? order.optString("productName")
                : product.optString("productName"));
        orders.put(order.getString("tradeNo"), order);
        return ("<html><body><p>Order " + order.getString("tradeNo") + "</p>"
                + "<button onclick=\"PaymentInterface.notifyPayResult(1, '', '', '', '', '')\">Close</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static boolean hasPlugin(JSONArray installed, String name, String version) {
        for (int i = 0; installed != null && i < installed.length(); i++) {
            JSONObject plugin = installed.optJSONObject(i);
            if (plugin != null && name.equals(plugin.optString("name")) && version.equals(plugin.optString("version"))) {
                return true;
            }
        }
        return false;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** HMAC-SHA256 keyed with key over data then timestamp, in Base64: the client's signature. */
    private static String sign(String key, String data, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal((data + timestamp).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(byte[] data) {
        return FileUtil.getFileSha256(new ByteArrayInputStream(data));
    }

    private String random(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return sb.toString();
    }
}
