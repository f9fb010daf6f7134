package com.sdk.plugable.TvPayment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ability.http.HttpRequest;
import com.huawei.ability.http.HttpResponse;
import com.huawei.ability.http.HttpSender;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.IParseJniXml;
import com.sdk.plugable.TvPayment.server.JniXmlAdapter;
import com.sdk.plugable.ability.tool.AESKEY;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import host.Host;

/** The library calls HttpSender, JniXmlAdapter.parseJniXml and AESKEY. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * A null method makes HttpSender send POST. A null head is passed through as is, which is how
     * the test sends a request with no headers.
     */
    private static HttpRequest request(String method, String url, String body, HashMap<String, String> head) {
        HttpRequest request = new HttpRequest();
        request.httpMethod = method;
        request.httpUrl = url;
        request.httpBody = body;
        request.httpHead = head;
        return request;
    }

    @Test
    public void httpSenderPostsAndGetsWithHeadersAndReportsFailures() throws Exception {
        Session session = new Session(Host.newPortal());
        // Init with the right key gives the session that getCommonHeadMap puts into the first
        // request's headers.
        session.init(Host.APP_KEY);
        String sdk = "http://127.0.0.1:" + session.host.portal.getPort() + "/OneServer/sdk";
        // The future carries the response from HttpSender's callback thread to the test thread,
        // which waits at most 10 s for it.
        CompletableFuture<HttpResponse> answer = new CompletableFuture<HttpResponse>();
        HttpSender.getInstance().sendRequest(request("POST", sdk + "/queryOrder", "{\"tradeNo\":\"none\"}",
                HttpHeadConfig.getCommonHeadMap("s", "HMACSHA256")), (req, rsp) -> answer.complete(rsp));
        HttpResponse posted = answer.get(10, TimeUnit.SECONDS);
        assertEquals(200, posted.httpCode);
        // With the common head the portal answers 000400 for the unknown trade number "none". With
        // no head at all, the next request gets 000002 instead.
        assertEquals("{\"resultCode\":\"000400\"}", new String(posted.httpBody, StandardCharsets.UTF_8));
        // Response headers are exposed by name, so the portal's Connection header can be checked.
        assertEquals("close", posted.httpHead.get("Connection"));

        HttpResponse withoutToken = new HttpResponse();
        HttpSender.getInstance().sendRequestSync(request("POST", sdk + "/queryOrder", "{}", null), 5000, withoutToken);
        assertEquals("{\"resultCode\":\"000002\"}", new String(withoutToken.httpBody, StandardCharsets.UTF_8));

        HttpResponse got = new HttpResponse();
        // GET sends no body. The portal's preload path answers with an HTML page.
        HttpSender.getInstance().sendRequestSync(request("GET", sdk + "/preload", null, null), 5000, got);
        assertEquals(200, got.httpCode);
        assertTrue(new String(got.httpBody, StandardCharsets.UTF_8).startsWith("<html>"));

        HttpResponse bad = new HttpResponse();
        // A null URL is rejected before anything is sent, which gives the request-error code 1001.
        HttpSender.getInstance().sendRequestSync(request("GET", null, null, null), 5000, bad);
        assertEquals(1001, bad.httpCode);
        session.host.portal.stop();
        // Opening and then closing a server socket on port 0 gives a free port where nothing
        // listens. A connection there fails, which gives the exchange-failure code 1002.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        HttpResponse failed = new HttpResponse();
        HttpSender.getInstance().sendRequestSync(request("GET", "http://127.0.0.1:" + closed.getLocalPort(), null, null),
                5000, failed);
        assertEquals(1002, failed.httpCode);
    }

    /**
     * Records each callback as text in call order: "<tag" when a tag starts, "tag>" when it ends,
     * and "error" when parsing fails.
     */
    private static List<String> parse(String xml) {
        final List<String> events = new ArrayList<String>();
        new JniXmlAdapter() {
            void run() {
                parseJniXml(null, xml.getBytes(StandardCharsets.UTF_8), new IParseJniXml() {
                    @Override
                    public void onParseXmlError() {
                        events.add("error");
                    }

                    @Override
                    public void onStartTag(XmlPullParser pull, String tag) {
                        events.add("<" + tag);
                    }

                    @Override
                    public void onEndTag(XmlPullParser pull, String tag) {
                        events.add(tag + ">");
                    }
                });
            }
        }.run();
        return events;
    }

    @Test
    public void parseJniXmlCallsBackEachTagAndReportsAnError() {
        // Text content gives no event. A mismatched end tag stops parsing with "error" after the
        // tags already seen, and input that is not XML gives only "error".
        assertEquals(List.of("<head", "<userId", "userId>", "head>"), parse("<head><userId>u</userId></head>"));
        assertEquals(List.of("<head", "<userId", "error"), parse("<head><userId></head>"));
        assertEquals(List.of("error"), parse("not xml"));
    }

    @Test
    public void aesKeysArePbkdf2OfTheSaltAndEncrypt() throws Exception {
        SecretKeySpec key = AESKEY.getKey1();
        // The expected key uses the JDK's PBKDF2WithHmacSHA256 with 3 iterations and 128 bits,
        // that is, a 16-byte AES key. 16 bytes is within one 32-byte HMAC block, so DERIVEKEYGLY's
        // loop runs a single block.
        PBEKeySpec spec = new PBEKeySpec(new char[512], "PLACEHOLDERSALT!".getBytes(StandardCharsets.US_ASCII), 3, 128);
        byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        assertArrayEquals(expected, key.getEncoded());
        assertArrayEquals(expected, AESKEY.getKey2().getEncoded());
        assertArrayEquals(expected, AESKEY.getKey3().getEncoded());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = cipher.doFinal("pay".getBytes(StandardCharsets.UTF_8));
        // Decrypting with key 3 what key 1 encrypted only works because the two keys are equal.
        cipher.init(Cipher.DECRYPT_MODE, AESKEY.getKey3());
        assertEquals("pay", new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));
    }
}
