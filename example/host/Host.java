package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.IServiceTvPayment;
import com.huawei.ability.http.HttpRequest;
import com.huawei.ability.http.HttpResponse;
import com.huawei.ability.http.HttpSender;
import com.huawei.digital.tv.R;
import com.sdk.plugable.TvPayment.conf.SdkConfig;
import com.sdk.plugable.TvPayment.ui.activity.WebviewActivity;
import com.sdk.plugable.TvPayment.ui.view.WebViewCallbackInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import portal.PortalServer;

/**
 * The hosts' part, under Robolectric: the plug-in framework that loads the plug-in, the app that
 * calls it, and the WebView that shows the portal's page (which Robolectric only records).
 */
public class Host {
    public static final String APP_ID = "app-1";
    public static final String APP_KEY = "key-1";

    public final Application application = RuntimeEnvironment.getApplication();
    public PortalServer portal;
    public Activity activity;

    /** A portal with one app and one product. */
    public static PortalServer newPortal() throws Exception {
        PortalServer portal = new PortalServer(Collections.singletonMap(APP_ID, APP_KEY),
                Collections.singletonList(new JSONObject().put("productId", "vip-month")
                        .put("productName", "VIP month").put("price", 990).put("cycleUnit", "month")));
        return portal;
    }

    /** Starts the portal, points the plug-in's override config at it, loads and creates the plug-in. */
    public IServiceTvPayment start(PortalServer portal) throws Exception {
        this.portal = portal.start();
        writeOverrideConfig("IsHttps=0\nPortalONEAddr=127.0.0.1\nPortalONEPort=" + portal.getPort() + "\n");
        AbilityServiceFactory.getInstance().getPlatformService().setContext(application);
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pluginFile = File.createTempFile("TvPayment", ".apk");
        try (FileOutputStream out = new FileOutputStream(pluginFile)) {
            out.write("plug-in 1.0.0".getBytes(StandardCharsets.UTF_8));
        }
        Framework.getInstance().addLoadedPlugin(new PluginInfo("TvPayment", "1.0.0"), pluginFile);
        String impl = IServiceTvPayment.class.getAnnotation(ExposedService.class).impl();
        return (IServiceTvPayment) Class.forName(impl).getConstructor(Context.class).newInstance(application);
    }

    /**
     * Writes the plug-in's override file (SdkConfig's path on external storage), encrypted as the
     * platform's crypt service reads it once keyed with the plug-in's raw fct and sub.
     */
    public void writeOverrideConfig(String properties) throws IOException {
        Properties fct = new Properties();
        fct.load(application.getResources().openRawResource(R.raw.fct));
        Properties sub = new Properties();
        sub.load(application.getResources().openRawResource(R.raw.sub));
        AbilityServiceFactory.getInstance().getCryptService().initAES(fct.getProperty("Factor"), sub.getProperty("work"));
        File file = new File(overridePath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(AbilityServiceFactory.getInstance().getCryptService().encryptAES(properties)));
        }
    }

    /**
     * SdkConfig's override path, fixed when the class loads. Robolectric gives each test its own
     * external storage, so it is read from SdkConfig rather than rebuilt.
     */
    private static String overridePath() {
        try {
            Field path = SdkConfig.class.getDeclaredField("EXTERNAL_CONFIG_PATH");
            path.setAccessible(true);
            return (String) path.get(null);
        } catch (ReflectiveOperationException e) {
            return new File(Environment.getExternalStorageDirectory(), "tvSDK/conf/config.properties").getPath();
        }
    }

    /**
     * The next activity the plug-in started, waiting up to 10 s for it: the upgrade screens open
     * from the plug-in's network and download threads. Null when none started.
     */
    public Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(application).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        return shadowOf(application).getNextStartedActivity();
    }

    /** Waits up to 5 s for the portal to have received a request that matches. */
    public boolean received(Predicate<String> request) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            if (portal.received().stream().anyMatch(request)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Builds the payment page that the plug-in started, as the system would. */
    public WebviewActivity openPage() {
        Intent started = shadowOf(application).getNextStartedActivity();
        return Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
    }

    /** Requests the URL the page's WebView was told to load, with the headers it was given. */
    public static String request(WebView webView) throws IOException {
        ShadowWebView shadow = shadowOf(webView);
        HttpRequest request = new HttpRequest();
        request.httpMethod = "GET";
        request.httpUrl = shadow.getLastLoadedUrl();
        request.httpHead = new HashMap<String, String>(shadow.getLastAdditionalHttpHeaders());
        HttpResponse response = new HttpResponse();
        HttpSender.getInstance().sendRequestSync(request, 10000, response);
        if (response.httpCode != 200) {
            throw new IOException("page answered " + response.httpCode);
        }
        return new String(response.httpBody, StandardCharsets.UTF_8);
    }

    /** The WebView the preload service put on screen; null while it has shown none. */
    public WebView preloadView() {
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        for (View view : shadow.getViews()) {
            ViewGroup webMain = view.findViewById(R.id.web_main);
            if (webMain instanceof LinearLayout && webMain.getChildAt(0) instanceof WebView) {
                return (WebView) webMain.getChildAt(0);
            }
        }
        return null;
    }

    /** Reports the page as started and finished to the page's WebView client. */
    public static void pageLoaded(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** The bridge the page's script calls as PaymentInterface. */
    public static WebViewCallbackInterface bridge(WebView webView) {
        return (WebViewCallbackInterface) shadowOf(webView).getJavascriptInterface("PaymentInterface");
    }
}
