/*
 * Checks the rules the service calls rest on, each in isolation from the network: how ErrorCode
 * maps server codes and how DataHandler packs requests and parses replies. It also checks Utils'
 * signing, time and nonce helpers, how ServerUrl builds the portal address, and which session
 * fields HttpHeadConfig's heads carry. setUp gives the platform a context and CacheData a logger
 * before every test. Some tests change static state, such as showPaySuccess, ServerUrl's settings
 * and the session that parseHttpRespHead stores. The test that raises showPaySuccess sets it back
 * to 0.
 */
package com.sdk.plugable.TvPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.standard.ISafeLogger;
import com.sdk.plugable.TvPayment.conf.ErrorCode;
import com.sdk.plugable.TvPayment.impl.CacheData;
import com.sdk.plugable.TvPayment.impl.DataHandler;
import com.sdk.plugable.TvPayment.server.HttpHeadConfig;
import com.sdk.plugable.TvPayment.server.ServerUrl;
import com.sdk.plugable.TvPayment.server.model.InitRespModel;
import com.sdk.plugable.TvPayment.server.model.QueryPayMentInfo;
import com.sdk.plugable.ability.Utils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the service calls rest on: code mapping, packing and parsing, signatures, addresses and heads. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        // The platform service needs the application context before any other call reaches it.
        AbilityServiceFactory.getInstance().getPlatformService().setContext(RuntimeEnvironment.getApplication());
        ISafeLogger logger = AbilityServiceFactory.getInstance().getSafeLoggerService();
        CacheData.setSafeLogger(logger);
    }

    @Test
    public void serverCodesMapToSdkCodes() {
        // "000000" and the empty string both map to 0. A code that is not listed, such as
        // "000105", falls to -1, and "000101" and "000201" share -28004.
        assertEquals(0, ErrorCode.serverToSdkCode("000000"));
        assertEquals(0, ErrorCode.serverToSdkCode(""));
        assertEquals(-9991, ErrorCode.serverToSdkCode("000001"));
        assertEquals(-23002, ErrorCode.serverToSdkCode("000002"));
        assertEquals(-5, ErrorCode.serverToSdkCode("000100"));
        assertEquals(-28004, ErrorCode.serverToSdkCode("000101"));
        assertEquals(-8, ErrorCode.serverToSdkCode("000200"));
        assertEquals(-28004, ErrorCode.serverToSdkCode("000201"));
        assertEquals(-4004, ErrorCode.serverToSdkCode("000300"));
        assertEquals(-18003, ErrorCode.serverToSdkCode("000301"));
        assertEquals(-18004, ErrorCode.serverToSdkCode("000302"));
        assertEquals(-19032, ErrorCode.serverToSdkCode("000400"));
        assertEquals(-1, ErrorCode.serverToSdkCode("000105"));
    }

    /**
     * The code is parsed as a number, so text that is not numeric throws instead of falling to -1.
     */
    @Test(expected = NumberFormatException.class)
    public void aNonNumericServerCodeThrows() {
        ErrorCode.serverToSdkCode("ok");
    }

    @Test
    public void payRepliesMapToTradeStatusesAndAmounts() {
        // Payment reply codes map to trade statuses: 000000 to "0", 000300 to "1", 000301 to "2",
        // 000302 to "3", and any other code, such as 000399, to "9".
        String[][] cases = {{"000000", "0"}, {"000300", "1"}, {"000301", "2"}, {"000302", "3"}, {"000399", "9"}};
        for (String[] c : cases) {
            assertEquals(c[1], DataHandler.parseUnipayExtReq("{\"resultCode\":\"" + c[0] + "\"}").getTradeStatus());
        }
        // The amount arrives as the text "12.5" and is parsed to the double 12.5, compared exactly
        // with a delta of 0.0.
        assertEquals(12.5, DataHandler.parseUnipayExtReq("{\"resultCode\":\"000000\",\"amount\":\"12.5\"}")
                .getChargeAmountIncVAT(), 0.0);
        // A reply that is not JSON gives null rather than an exception.
        assertNull(DataHandler.parseUnipayExtReq("not json"));
    }

    @Test
    public void initRepliesGiveTheUpgradeWhetherNestedOrAsText() throws Exception {
        // pluginInfos is given as JSON text inside the JSON object, and the parser must still read
        // it into a list.
        JSONObject upgrade = new JSONObject().put("mndtryUpdt", "1").put("pluginInfos",
                "[{\"name\":\"p\",\"version\":\"2\",\"url\":\"u\",\"hash\":\"h\"}]");
        // upgradeInfo is accepted either as a nested object or as a JSON string. An empty
        // mandatoryUpdate is read as "0".
        InitRespModel nested = DataHandler.parseRespModel(new JSONObject().put("resultCode", "000000")
                .put("mandatoryUpdate", "").put("upgradeInfo", upgrade).toString());
        InitRespModel text = DataHandler.parseRespModel(new JSONObject().put("upgradeInfo", upgrade.toString()).toString());
        assertEquals("0", nested.mandatoryUpdate);
        for (InitRespModel model : new InitRespModel[] {nested, text}) {
            assertEquals("1", model.upgradeInfo.mndtryUpdt);
            assertEquals("h", model.upgradeInfo.pluginInfosList.get(0).hash);
        }
    }

    @Test
    public void authRepliesGiveEveryProductInOrder() {
        // Products keep the order of the reply, and the price text "5" becomes the number 5. The
        // non-zero resultCode does not stop the parsing.
        AuthResult result = DataHandler.parseAuthForPayment("{\"resultCode\":\"000201\",\"productInfos\":["
                + "{\"productId\":\"a\",\"price\":\"5\",\"payChannelList\":[\"tv\",\"card\"]},{\"productId\":\"b\"}]}");
        assertEquals("a", result.productInfos[0].productId);
        assertEquals(5, result.productInfos[0].price);
        assertEquals("card", result.productInfos[0].payChannelList.get(1));
        assertEquals("b", result.productInfos[1].productId);
        assertNull(DataHandler.parseAuthForPayment("<html>"));
    }

    @Test
    public void queryRepliesFallBackToTheAskedTradeNumber() {
        // The reply has no trade number or amount, so the state takes the asked number "T1" and an
        // amount of 0.0, and the reply's note ends up in desc.
        QueryPayMentInfo info = DataHandler.parseQueryPayResp("{\"resultCode\":\"000000\",\"tradeStatus\":\"1\",\"note\":\"n\"}");
        PaymentState state = DataHandler.packQueryOrderCallback(info, "T1");
        assertEquals("T1", state.getTradeNo());
        assertEquals(0.0, state.getAmount(), 0.0);
        assertEquals("n", state.getDesc());
        assertNull(DataHandler.parseQueryPayResp("not json"));
    }

    @Test
    public void requestsArePackedFromTheirInput() throws Exception {
        Payment payment = Session.payment("T1");
        // With showPaySuccess set to 2, the packed payment says "1" and continueType is "0". It is
        // set back to 0 afterwards so the static value does not reach other tests.
        CacheData.setShowPaySuccess(2);
        JSONObject pay = new JSONObject(DataHandler.packUnipayRequestParams(payment));
        assertEquals("1", pay.getString("showPaySuccess"));
        assertEquals("0", pay.getString("continueType"));
        CacheData.setShowPaySuccess(0);
        // contentId is left out when it is empty and included when it is given.
        assertFalse(new JSONObject(DataHandler.packNewAuthForPaymentParams("p", "1", "")).has("contentId"));
        assertEquals("c", new JSONObject(DataHandler.packNewAuthForPaymentParams("p", "1", "c")).getString("contentId"));
        JSONObject login = new JSONObject(DataHandler.packInitParams("app", "20260101000000"));
        // The init request carries a 64-character nonce and takes the timestamp it was given as
        // nonceCreateTime.
        assertEquals(64, login.getString("nonce").length());
        assertEquals("20260101000000", login.getString("nonceCreateTime"));
    }

    @Test
    public void signaturesAreHmacSha256OverTheDataAndTimestamp() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The expected signature is computed separately over the data followed by the timestamp. A
        // timestamp one second later must change it.
        String expected = Base64.encodeToString(mac.doFinal("{}20260101000000".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, Utils.createSign("key", "{}", "20260101000000"));
        assertNotEquals(expected, Utils.createSign("key", "{}", "20260101000001"));
        // An empty key makes SecretKeySpec throw IllegalArgumentException, which createSign
        // catches and turns into null.
        assertNull(Utils.createSign("", "{}", "20260101000000"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHH");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String before = utc.format(new Date());
        String now = Utils.getUTCTime("yyyyMMddHH");
        // Comparing to the hour, and accepting the hour read either before or after the call,
        // keeps the check from failing when an hour boundary falls between the reads.
        assertTrue(now.equals(before) || now.equals(utc.format(new Date())));
        // The nonce uses only ASCII letters and digits.
        assertTrue(Utils.getStringRandom(64).matches("[A-Za-z0-9]{64}"));
    }

    @Test
    public void thePortalAddressFollowsTheRequestMode() {
        ServerUrl.setPortalONEAddr("10.1.2.3");
        ServerUrl.setPortalONEHttpPort("8080");
        ServerUrl.setPortalONEHttpsPort("8443");
        // Request mode "0" and "" both give http with the http port. Mode "1" gives https with the
        // https port.
        ServerUrl.setRequestModel("0");
        assertEquals("http://10.1.2.3:8080", ServerUrl.getPortalONEHttpAddr());
        ServerUrl.setRequestModel("");
        assertEquals("http://10.1.2.3:8080", ServerUrl.getPortalONEHttpAddr());
        ServerUrl.setRequestModel("1");
        assertEquals("https://10.1.2.3:8443", ServerUrl.getPortalONEHttpAddr());
    }

    @Test
    public void headsCarryTheSessionAsEachRequestNeeds() throws Exception {
        HashMap<String, String> reply = new HashMap<String, String>();
        reply.put("x-token", "t1");
        reply.put("x-userId", "u1");
        // The first reply stores its x-token and x-userId. The empty reply that follows leaves
        // them in place, since the common head still carries "t1" and "u1". A null reply gives
        // null.
        DataHandler.parseHttpRespHead(reply);
        DataHandler.parseHttpRespHead(new HashMap<String, String>());
        assertNull(DataHandler.parseHttpRespHead(null));
        // The init head carries the carrier id but no session token, because it is built before
        // any session exists.
        Map<String, String> init = HttpHeadConfig.getInitHeadMap("s", "HMACSHA256");
        assertTrue(init.containsKey("x-carrierId"));
        assertFalse(init.containsKey("x-token"));
        Map<String, String> common = HttpHeadConfig.getCommonHeadMap("s", "HMACSHA256");
        assertEquals("t1", common.get("x-token"));
        assertEquals("u1", common.get("x-userId"));
        Map<String, String> pay = HttpHeadConfig.getUniPayHead("{\"tradeNo\":\"T1\"}", "s", "HMACSHA256", null);
        // x-payInfo holds the payment JSON in Base64 and decodes back to exactly that text.
        assertEquals("{\"tradeNo\":\"T1\"}", new String(Base64.decode(pay.get("x-payInfo"), Base64.DEFAULT), StandardCharsets.UTF_8));
        // The init head in its text form does not contain a carrierId element.
        assertFalse(HttpHeadConfig.getInitHead("s", "HMACSHA256").contains("<carrierId>"));
    }
}
